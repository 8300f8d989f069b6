/*
 * Drives a home tab that shows a day counter since first launch, the total cleaned size, a native
 * ad and four tappable entries. The presenter is created and attached in onCreate and detached in
 * onDestroy. Views are bound in onCreateView and unbound in onDestroyView, so code touching bound
 * fields checks them for null. Each onResume and each switch to visible calls refreshStorageInfo,
 * which rebuilds the day animator and updates the size views. Only the visible-hint path starts
 * the animator and loads the ad.
 */
package com.caltavik.clean.app.ui.main.view;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltavik.clean.app.ui.main.contract.StartupPresenter;
import com.caltavik.clean.app.ui.main.contract.StartupView;
import com.caltavik.clean.app.ui.main.presenter.FeedbackPresenter;
import com.caltavik.clean.app.ui.settings.SettingsActivity;
import com.caltavik.clean.ads.NativeAdLoader;
import com.caltavik.clean.data.settings.AppSettings;
import com.caltavik.clean.utils.FileSizeUtils;
import com.caltavik.clean.utils.log.Logger;
import com.caltavik.smooth.sweet.cleaner.R;

public class HomeSettingsFragment extends Fragment implements View.OnClickListener, StartupView {
    /**
     * Assigned in onCreate, so it is null before then; onResume still guards it.
     */
    private StartupPresenter presenter;

    /**
     * Replaced by a new animator on every refreshStorageInfo call and started only from
     * setUserVisibleHint.
     */
    private ValueAnimator daysAnimator;
    /**
     * Looked up with findViewById rather than ButterKnife, so unbind does not clear it; the update
     * listener null-checks it anyway.
     */
    private TextView daysText;
    private ValueAnimator pendingAnimator;

    private Unbinder unbinder;
    /**
     * This field and the two below are filled by HomeSettingsFragment_ViewBinding and set back to
     * null when onDestroyView unbinds.
     */
    @BindView(R.id.bt)
    LinearLayout mAdContainer;
    @BindView(R.id.l_)
    TextView mSpaceTitle;
    @BindView(R.id.l9)
    TextView totalSpace;

    /**
     * Fills mAdContainer under the "native_setting" placement key, the same key HomeToolsFragment
     * uses; it is skipped while the fragment has no activity.
     */
    private void loadAd() {
        if (getActivity() != null) {
            NativeAdLoader.load(getActivity(), mAdContainer, "native_setting", 2, null);
        }
    }

    private void refreshStorageInfo() {
        // Counts up the days since the first launch
        final long offset = (System.currentTimeMillis() - AppSettings.getInstance().getFirstLaunchTime()) / (1000 * 60 * 60 * 24L);
        // The offset is whole days since first launch, truncated by the long division by
        // 86,400,000 ms. The animation runs to offset + 1 so the first day shows 1. For example,
        // 36 hours after first launch the offset is 1, and the text climbs from 0 to 2 over 500
        // ms.
        daysAnimator = ValueAnimator.ofFloat(0, offset + 1);
        daysAnimator.setDuration(500);
        // Each frame rounds the animated float to the nearest int for the formatted string; the
        // frame is dropped if the text view is gone or the fragment has no context.
        daysAnimator.addUpdateListener(animation -> {
            if (daysText != null) {
                if (getContext() != null) {
                    daysText.setText(getContext().getString(R.string.hf, Math.round((float) animation.getAnimatedValue())));
                }
            }
        });

        Logger.debug("HomeSettingsFragment", "total size = " + FileSizeUtils.convertSize(AppSettings.getInstance().getTotalCleanedSize()));

        // Visibility depends on the convertSize value being above 0, while the shown text comes
        // from formatSize. Both read the same stored total. Unbound views take the else branch.
        if (totalSpace != null && mSpaceTitle != null
                && FileSizeUtils.convertSize(AppSettings.getInstance().getTotalCleanedSize()) > 0) {
            // The displayed text is the first two array elements concatenated with no separator.
            String[] size = FileSizeUtils.formatSize(AppSettings.getInstance().getTotalCleanedSize());
            totalSpace.setText(size[0] + size[1]);
            totalSpace.setVisibility(View.VISIBLE);
            mSpaceTitle.setVisibility(View.VISIBLE);
        } else {
            // Views may already be unbound
            if (totalSpace != null && mSpaceTitle != null) {
                totalSpace.setVisibility(View.GONE);
                mSpaceTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the three annotated fields go through ButterKnife. The fragment itself listens for the
     * four entries below, and onClick dispatches on their ids.
     */
    private void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);

        view.findViewById(R.id.a1v).setOnClickListener(this);
        view.findViewById(R.id.h0).setOnClickListener(this);
        view.findViewById(R.id.o8).setOnClickListener(this);

        view.findViewById(R.id.n_).setOnClickListener(this);
        daysText = view.findViewById(R.id.l6);
    }

    @Override
    public void showMemoryState(boolean normal) {
        if (normal) {
            getResources().getColor(R.color.bc);
        } else {
            getResources().getColor(R.color.bd);
        }
    }

    @Override
    public void onClick(View view) {
        // Each id matches one listener registered in bindViews; any other id falls to default and
        // does nothing.
        switch (view.getId()) {
            case R.id.a1v:
                presenter.requestPermission(getActivity());
                break;
            case R.id.h0:
                presenter.sendFeedback(getActivity());
                break;
            case R.id.o8:
                // The rate prompt is shown only while the activity is attached and not finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    presenter.showRateUs(getActivity());
                }
                break;
            case R.id.n_:
                // Started from the tapped view's own context rather than from getActivity.
                Intent intent = new Intent(view.getContext(), SettingsActivity.class);
                view.getContext().startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs once per fragment instance while onCreateView can run again, so the
        // presenter outlives view recreation; it is attached to this StartupView.
        presenter = new FeedbackPresenter();
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.cf, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Detached before super.onDestroy so the presenter drops the view while the fragment is
        // still in a valid state.
        presenter.detachView();
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the ad container, title and size fields, so a later refreshStorageInfo
        // skips its view updates.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the memory state each time the fragment resumes.
        if (presenter != null) presenter.loadMemoryState(getContext());
        // Builds a fresh day animator but does not start it; starting happens only when the page
        // becomes visible.
        refreshStorageInfo();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page does nothing. Showing it refreshes the counters, starts any prepared
        // animators and requests the ad again.
        if (isVisibleToUser) {
            refreshStorageInfo();
            if (daysAnimator != null) {
                daysAnimator.start();
            }
            if (pendingAnimator != null) {
                pendingAnimator.start();
            }
            loadAd();
        }
    }
}
