/*
 * Lists the lock entries passed in its arguments. Entries whose isSetUnLock is false are moved to
 * the top before the list is handed to a LockInfoAdapter. The last row gets 60 dp of extra bottom
 * space; every other row gets none.
 */
package com.caltavik.clean.app.ui.applock.gui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.applock.databases.bean.CommLockInfo;
import com.caltavik.clean.feature.applock.core.adapter.LockInfoAdapter;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.style.ThemeUtils;

public class LockedAppListFragment extends LockBaseFragment {
    private RecyclerView recyclerView;
    private List<CommLockInfo> lockInfos;
    private LockInfoAdapter adapter;
    private List<CommLockInfo> sortedLockInfos;

    /**
     * The list is cast to a raw ArrayList for the Bundle, so callers must pass an ArrayList; any
     * other List implementation fails with ClassCastException.
     */
    public static LockedAppListFragment newInstance(List<CommLockInfo> infos) {
        LockedAppListFragment fragment = new LockedAppListFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("data", (ArrayList) infos);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Compares the row's adapter position with the last index, so only the final row
                // gets the 60 dp offset.
                outRect.bottom = parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 ?
                        ThemeUtils.dpToPx(getContext(), 60) : 0;
            }
        });
        // Read from the arguments written by newInstance; a fragment built without them has no
        // "data" list.
        lockInfos = getArguments().getParcelableArrayList("data");

        adapter = new LockInfoAdapter(getContext());

        recyclerView.setAdapter(adapter);

        sortedLockInfos = new ArrayList<>();

        Iterator<CommLockInfo> it = lockInfos.iterator();
        while (it.hasNext()) {
            CommLockInfo cur = it.next();
            // Entries not yet set are inserted at index 0, which reverses their order, while set
            // entries are appended in order. For example, A(false), B(true), C(false) becomes C,
            // A, B.
            if (!cur.isSetUnLock()) {
                sortedLockInfos.add(0, cur);
            } else {
                sortedLockInfos.add(cur);
            }
        }

        adapter.setData(sortedLockInfos);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.d6;
    }
}
