/*
 * Builds one checkable group per junk type that has files from JunkScanManager and shows them in a
 * RecyclerView as a flat list of group rows and, for open groups, their file rows. Every tap on a
 * row or a check box changes the manager's or the group's state, then refresh rebuilds the rows,
 * redraws the list and re-reads the manager's total for the header and the clean button. The clean
 * button asks the manager to clean, posts a RefreshEvent and hands the freed size to the host
 * JunkCleanActivity.
 */
package com.caltavik.clean.app.ui.junkclean.junkscanresult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.base.BaseFragment;
import com.caltavik.clean.app.ui.junkclean.JunkCleanActivity;
import com.caltavik.clean.app.ui.junkclean.holder.JunkScanResultChildViewHolder;
import com.caltavik.clean.app.ui.junkclean.holder.JunkScanResultGroupViewHolder;
import com.caltavik.clean.app.ui.junkclean.item.MultiCheckJunkScanResultItem;
import com.caltavik.clean.app.ui.main.event.RefreshEvent;
import com.caltavik.clean.core.junk.JunkScanManager;
import com.caltavik.clean.core.junk.model.JunkFile;
import com.caltavik.clean.core.junk.model.JunkType;
import com.caltavik.clean.utils.FileSizeUtils;
import com.caltavik.smooth.sweet.cleaner.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The scan result: the found junk grouped by type, each file and each group checkable. The clean
 * button deletes the checked files and opens the result page.
 */
public class JunkScanResultFragment extends BaseFragment {
    public static final String TAG = "JunkScanResultFragment";
    /**
     * Group titles in the order of JunkType.
     */
    private static final int[] TITLES = {R.string.te, R.string.ji, R.string.b1, R.string.bv,
            R.string.rx, R.string.tp};

    /**
     * Filled once in onCreateView, in JunkType order, skipping types with no files.
     */
    private final List<MultiCheckJunkScanResultItem> groups = new ArrayList<>();
    /**
     * Groups that are open; toggling is a single remove, with an add when the remove found
     * nothing.
     */
    private final Set<MultiCheckJunkScanResultItem> expanded = new HashSet<>();
    /**
     * What the list shows, rebuilt from groups and expanded on every refresh, so each position is
     * either a MultiCheckJunkScanResultItem or a JunkFile.
     */
    private final List<Object> rows = new ArrayList<>();
    private TextView totalView;
    private View cleanButton;
    private JunkScanManager manager;

    /**
     * The flag is kept in the arguments under from_uninstall_dialog, which survive recreation.
     */
    public static JunkScanResultFragment newInstance(boolean fromUninstallDialog) {
        JunkScanResultFragment fragment = new JunkScanResultFragment();
        Bundle args = new Bundle();
        args.putBoolean("from_uninstall_dialog", fromUninstallDialog);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.junk_scan_result, container, false);
        manager = JunkScanManager.getInstance(getContext());
        // TITLES is read by type.ordinal(), so it needs one entry per JunkType in declaration
        // order.
        for (JunkType type : JunkType.values()) {
            List<JunkFile> files = manager.getJunkFiles(type);
            if (!files.isEmpty()) {
                MultiCheckJunkScanResultItem group =
                        new MultiCheckJunkScanResultItem(getString(TITLES[type.ordinal()]), files);
                // A group starts checked only when all its files are already checked.
                group.setChecked(group.areAllChecked());
                groups.add(group);
            }
        }
        totalView = view.findViewById(R.id.junk_result_total);
        cleanButton = view.findViewById(R.id.junk_result_clean);
        cleanButton.setOnClickListener(v -> clean());
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter builds rows in its constructor, and updateTotal runs only after totalView
        // and cleanButton are found, since it writes to both.
        list.setAdapter(new ResultAdapter());
        updateTotal();
        return view;
    }

    /**
     * formatSize returns number and unit as two strings, joined here with no space; the button is
     * disabled while the total is 0.
     */
    private void updateTotal() {
        long total = manager.getTotalSize();
        String[] size = FileSizeUtils.formatSize(total);
        totalView.setText(size[0] + size[1]);
        cleanButton.setEnabled(total > 0);
    }

    /**
     * manager.clean() returns the byte count shown on the result page; the RefreshEvent goes out
     * before the page opens, and the cast needs the host to be a JunkCleanActivity.
     */
    private void clean() {
        String[] size = FileSizeUtils.formatSize(manager.clean());
        EventBus.getDefault().post(new RefreshEvent());
        ((JunkCleanActivity) getActivity()).showCleanResultActivity(size[0] + size[1]);
    }

    /**
     * Two view types over rows: 0 for a group header, 1 for a file.
     */
    private class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ResultAdapter() {
            buildRows();
        }

        /**
         * Example: group A with three files open and group B closed give rows A, a1, a2, a3, B,
         * positions 0 to 4.
         */
        private void buildRows() {
            rows.clear();
            for (MultiCheckJunkScanResultItem group : groups) {
                rows.add(group);
                if (expanded.contains(group)) {
                    rows.addAll(group.junkItems);
                }
            }
        }

        /**
         * A check or a toggle can change several rows and the total at once, so the whole list is
         * rebuilt and redrawn rather than notified item by item.
         */
        private void refresh() {
            buildRows();
            notifyDataSetChanged();
            updateTotal();
        }

        @Override
        public int getItemViewType(int position) {
            // onCreateViewHolder picks the layout and listeners by this value, and
            // onBindViewHolder casts the row by the holder type, so both must agree with it.
            return rows.get(position) instanceof MultiCheckJunkScanResultItem ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 0) {
                JunkScanResultGroupViewHolder holder = new JunkScanResultGroupViewHolder(
                        inflater.inflate(R.layout.junk_result_group, parent, false));
                holder.setListener(position -> {
                    MultiCheckJunkScanResultItem group = (MultiCheckJunkScanResultItem) rows.get(position);
                    // In the example above, tapping B at position 4 finds it absent, adds it, and
                    // the rebuild puts B's files after it; a second tap removes it again.
                    if (!expanded.remove(group)) {
                        expanded.add(group);
                    }
                    refresh();
                    return true;
                });
                // The box's new state becomes the group's and is written to every file of the
                // group through the manager before refresh reads the new total.
                holder.mCheckBox.setOnClickListener(v -> {
                    MultiCheckJunkScanResultItem group =
                            (MultiCheckJunkScanResultItem) rows.get(holder.getAdapterPosition());
                    group.setChecked(holder.mCheckBox.isChecked());
                    for (JunkFile file : group.junkItems) {
                        manager.setJunkFileChecked(file, group.isChecked());
                    }
                    refresh();
                });
                return holder;
            }
            JunkScanResultChildViewHolder holder = new JunkScanResultChildViewHolder(
                    inflater.inflate(R.layout.junk_result_child, parent, false));
            // A file change goes to the manager, then every group holding that file is rechecked,
            // so a group box stays checked only while all its files are.
            holder.setOnChildCheckedListener((position, checked) -> {
                JunkFile file = (JunkFile) rows.get(position);
                manager.setJunkFileChecked(file, checked);
                for (MultiCheckJunkScanResultItem group : groups) {
                    if (group.junkItems.contains(file)) {
                        group.setChecked(group.areAllChecked());
                    }
                }
                refresh();
            });
            // The box itself takes no clicks; its shown state comes from file.isChecked() on each
            // bind after a refresh.
            holder.mCheckBox.setClickable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            if (holder instanceof JunkScanResultGroupViewHolder) {
                MultiCheckJunkScanResultItem group = (MultiCheckJunkScanResultItem) row;
                JunkScanResultGroupViewHolder groupHolder = (JunkScanResultGroupViewHolder) holder;
                groupHolder.mJunkTypeName.setText(group.getTitle());
                groupHolder.mJunkItemCount.setText(String.valueOf(group.getItemCount()));
                String[] size = FileSizeUtils.formatSize(group.getTotalSize());
                groupHolder.mTotalSize.setText(size[0] + size[1]);
                groupHolder.mCheckBox.setChecked(group.isChecked());
                // Holders are reused across groups, so the arrow angle is set on every bind, not
                // only when a group is tapped.
                if (expanded.contains(group)) {
                    groupHolder.onExpand();
                } else {
                    groupHolder.onCollapse();
                }
            } else {
                JunkFile file = (JunkFile) row;
                JunkScanResultChildViewHolder childHolder = (JunkScanResultChildViewHolder) holder;
                // Every file row shows the same icon.
                childHolder.mJunkIcon.setImageResource(R.mipmap.at);
                childHolder.mJunkName.setText(file.getName());
                String[] size = FileSizeUtils.formatSize(file.getSize());
                childHolder.mJunkSize.setText(size[0] + size[1]);
                childHolder.mCheckBox.setChecked(file.isChecked());
            }
        }
    }
}
