/*
 * Scan screen that shows a running total of the junk found and a per-category progress list, and
 * passes the final total up to its activity. The presenter is created and attached in onCreate,
 * before the views exist, while the adapter is only created in onCreateView. presenter.onStart is
 * called from onStart, so scan callbacks arrive once both are ready. onDestroy releases the
 * presenter's scan work before detaching it.
 */
package com.caltavik.clean.app.ui.junkclean.junkscan;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltavik.clean.app.ui.base.BaseFragment;
import com.caltavik.clean.app.ui.junkclean.JunkCleanActivity;
import com.caltavik.clean.core.junk.model.JunkType;
import com.caltavik.clean.utils.ActivityUtils;
import com.caltavik.clean.utils.FileSizeUtils;
import com.caltavik.clean.utils.log.Logger;
import com.caltavik.smooth.sweet.cleaner.R;

import app.ui.style.ThemeUtils;

public class JunkScanFragment extends BaseFragment implements JunkScanView {
    public static final String TAG = JunkScanFragment.class.getSimpleName();

    @BindView(R.id.jt)
    TextView mJunkSizeTextView;

    @BindView(R.id.ju)
    TextView mJunkSizeUnitTextView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private JunkScanPresenter presenter;
    private JunkScanAdapter adapter;

    public static JunkScanFragment newInstance() {
        return new JunkScanFragment();
    }

    private void setupRecyclerView(View rootView) {
        Unbinder unbinder = ButterKnife.bind(this, rootView);
        setUnbinder(unbinder);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Offsets are in raw pixels, except for an extra 60 dp under the last row that pads the
        // end of the list.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int itemCount = parent.getAdapter().getItemCount();

                outRect.top = (position == 0) ? 4 : 2;
                // The pre-decrement turns the count into the last index: with six rows, position 5
                // gets a bottom gap of 4 plus 60 dp, and every other row gets 2.
                outRect.bottom = (position == --itemCount) ? 4 + ThemeUtils.dpToPx(getContext(), 60) : 2;
                outRect.right = 4;
                outRect.left = 4;
            }
        });
        adapter = new JunkScanAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemScanned(JunkType type) {
        adapter.markScanFinished(type);
    }

    @Override
    public void onAllScanComplete(long totalSize) {
        // The cast requires the host to be a JunkCleanActivity; the total is only forwarded while
        // ActivityUtils reports that activity as available.
        JunkCleanActivity activity = (JunkCleanActivity) getActivity();
        if (!ActivityUtils.isUnavailable(activity)) {
            activity.onJunkScanAllComplete(totalSize);
        }
    }

    @Override
    public void onSizeUpdated(long totalSize) {
        Logger.debug(TAG, "onEvent --> total size:" + totalSize);
        // formatSize returns the number and the unit as separate strings, which are shown in two
        // text views.
        String[] sizeInfo = FileSizeUtils.formatSize(totalSize);

        mJunkSizeTextView.setText(sizeInfo[0]);
        mJunkSizeUnitTextView.setText(sizeInfo[1]);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new JunkScanPresenterImpl(getActivity());
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.c5, container, false);
        setupRecyclerView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.release();
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }

    }
}
