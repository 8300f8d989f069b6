/*
 * Binds a list of large files to rows of name, parent folder, size and a check box, and reports
 * every check change to the CheckListener. The adapter keeps the given list itself, so setChecked
 * on a file changes the caller's data too.
 */
package com.caltavik.clean.app.ui.largefile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.data.largefile.base.BaseLargeFile;
import com.caltavik.clean.utils.FileSizeUtils;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.List;

/**
 * Rows of large files with name, folder, size and a check box; a tap on the row toggles it.
 */
class LargeFileListAdapter extends RecyclerView.Adapter<LargeFileListAdapter.Holder> {

    interface CheckListener {
        void onCheckChanged();
    }

    private final List<BaseLargeFile> files;
    private final CheckListener listener;

    LargeFileListAdapter(List<BaseLargeFile> files, CheckListener listener) {
        this.files = files;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_large_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final BaseLargeFile file = files.get(position);
        holder.name.setText(file.getName());
        // The path line shows the folder holding the file, not the full path.
        holder.path.setText(file.getFile().getParent());
        String[] size = FileSizeUtils.formatSize(file.getSize());
        // Number and unit are joined with a space here.
        holder.size.setText(size[0] + " " + size[1]);
        // The holder may be reused from another file, so its old listener is removed before
        // setChecked, otherwise that file would be written with this file's state.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(file.isChecked());
        // A new listener per bind captures this row's file, writes the state into it and lets the
        // fragment recompute the delete button.
        holder.check.setOnCheckedChangeListener((button, isChecked) -> {
            file.setChecked(isChecked);
            listener.onCheckChanged();
        });
        // A tap anywhere on the row toggles the box, which fires the listener above like a direct
        // tap on the box.
        holder.itemView.setOnClickListener(v -> holder.check.toggle());
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView path;
        final TextView size;
        final CheckBox check;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.large_file_name);
            path = itemView.findViewById(R.id.large_file_path);
            size = itemView.findViewById(R.id.large_file_size);
            check = itemView.findViewById(R.id.large_file_check);
        }
    }
}
