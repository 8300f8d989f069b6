/*
 * Lists the large files of one type and deletes the checked ones. onViewCreated starts a
 * LargeFileScan thread that asks LargeFileScanner for the group of the type in the arguments; the
 * result is posted to the main thread, stored in group and shown. The list adapter writes checks
 * straight into that group, and onCheckChanged updates the delete button from it. Deleting asks
 * for confirmation, deletes on a LargeFileDelete thread, tells the media scanner, then opens
 * CleanResultActivity with the freed size and finishes the host.
 */
package com.caltavik.clean.app.ui.largefile;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.cleanresult.CleanResultActivity;
import com.caltavik.clean.app.ui.largefile.model.FileSizeSummary;
import com.caltavik.clean.data.largefile.LargeFileScanner;
import com.caltavik.clean.data.largefile.base.BaseLargeFile;
import com.caltavik.clean.data.largefile.model.LargeFileGroup;
import com.caltavik.clean.utils.FileSizeUtils;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.List;

/**
 * The large files of one type (argument "type", a BaseLargeFile type): finds them off the main
 * thread, lists them with a check box, deletes the checked ones and opens the result page
 * (mode 4) with the freed size.
 */
public class LargeFileFragment extends Fragment implements LargeFileListAdapter.CheckListener {
    public static final Companion Companion = new Companion();
    private static final String ARG_TYPE = "type";

    /**
     * Brings results of both worker threads back to the main thread, where group and the views are
     * touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until the scan delivers; kept across view recreation so a rebuilt view shows it without
     * scanning again.
     */
    private LargeFileGroup group;
    private View scanningView;
    private View emptyView;
    private RecyclerView listView;
    private Button deleteButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_large_file, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scanningView = view.findViewById(R.id.large_file_scanning);
        emptyView = view.findViewById(R.id.large_file_empty);
        listView = view.findViewById(R.id.large_file_list);
        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        deleteButton = view.findViewById(R.id.large_file_delete);
        deleteButton.setOnClickListener(v -> confirmDelete());
        // A set group means only the view was rebuilt for this fragment instance, so there is
        // nothing to scan.
        if (group != null) {
            showGroup();
            return;
        }
        // Hidden until a result arrives, so no delete is offered before the list exists.
        deleteButton.setVisibility(View.GONE);
        final int type = getArguments().getInt(ARG_TYPE);
        new Thread(() -> {
            final LargeFileGroup found = LargeFileScanner.getInstance().getGroup(type);
            mainHandler.post(() -> {
                // group is stored even when the view is gone; getView() is checked because the
                // views may have been destroyed while the scan ran, and onViewCreated shows the
                // stored group later.
                group = found;
                if (getView() != null) {
                    showGroup();
                }
            });
        }, "LargeFileScan").start();
    }

    /**
     * The adapter gets the group's own file list, so check changes land in the group where
     * getCheckedSize and getCheckedFiles read them; the final onCheckChanged sets the first label.
     */
    private void showGroup() {
        scanningView.setVisibility(View.GONE);
        boolean empty = group.getFiles().isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        listView.setAdapter(new LargeFileListAdapter(group.getFiles(), this));
        onCheckChanged();
    }

    @Override
    public void onCheckChanged() {
        long size = group.getCheckedSize();
        String[] parts = FileSizeUtils.formatSize(size);
        // Unlike the junk screen, number and unit are joined with a space; the button is disabled
        // while nothing checked adds up to more than 0.
        deleteButton.setText(getString(R.string.large_file_delete, parts[0] + " " + parts[1]));
        deleteButton.setEnabled(size > 0);
    }

    private void confirmDelete() {
        // The checked list is taken when the dialog opens and handed to delete unchanged; with
        // nothing checked no dialog appears.
        final List<BaseLargeFile> checked = group.getCheckedFiles();
        if (checked.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.large_file_delete_confirm, checked.size()))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> delete(checked))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Deletes off the main thread, tells the media store, then opens the result page and closes
     * the screen.
     */
    private void delete(final List<BaseLargeFile> checked) {
        // Disabled at once so a second tap cannot start another delete while this one runs.
        deleteButton.setEnabled(false);
        // The application context is taken on the main thread while the fragment is attached,
        // because the thread still needs a context after the fragment may be gone.
        final Context appContext = requireContext().getApplicationContext();
        new Thread(() -> {
            final FileSizeSummary summary = LargeFileScanner.getInstance().delete(checked);
            String[] paths = new String[checked.size()];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = checked.get(i).getPath();
            }
            // Null mime types and callback: the type is inferred from each path and nothing waits
            // for the scan, which lets the media store update the deleted entries.
            MediaScannerConnection.scanFile(appContext, paths, null, null);
            mainHandler.post(() -> openResult(summary));
        }, "LargeFileDelete").start();
    }

    private void openResult(FileSizeSummary summary) {
        FragmentActivity activity = getActivity();
        // The user may have left while the delete ran; then no result page opens.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The freed size comes from the summary the scanner returned, split into number and unit
        // for the large_file_freed string.
        String[] parts = FileSizeUtils.formatSize(summary.getSize());
        Intent intent = new Intent(activity, CleanResultActivity.class);
        intent.putExtra(CleanResultActivity.EXTRA_CLEAN_MODE, CleanResultActivity.CLEAN_MODE_LARGE_FILE);
        intent.putExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO,
                getString(R.string.large_file_freed, parts[0], parts[1]));
        startActivity(intent);
        // Finishing the host removes the list screen, so back from the result page goes past it.
        activity.finish();
    }

    /**
     * Static holder of the factory, reached as LargeFileFragment.Companion.newInstance(type); the
     * type goes into the arguments, which survive recreation and are read back in onViewCreated.
     */
    public static final class Companion {
        private Companion() {
        }

        public Fragment newInstance(int type) {
            LargeFileFragment fragment = new LargeFileFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_TYPE, type);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
