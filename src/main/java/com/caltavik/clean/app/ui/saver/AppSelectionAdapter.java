/*
 * Holds its own copy of the usage list and a set of selected entries, which initially holds all of
 * them. Binding shows the icon, name, rounded percent and the checked state from the set. A row
 * tap flips membership, rebinds that row and reports the new count through SelectionListener.
 * getSelectedItems walks the list so callers get list order, not set order.
 */
package com.caltavik.clean.app.ui.saver;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.smooth.sweet.cleaner.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The battery saver's grid of draining apps. Every app starts selected and a tap toggles it; the
 * listener hears the selected count once when it is set and after every change.
 */
public class AppSelectionAdapter extends RecyclerView.Adapter<AppSelectionAdapter.ViewHolder> {
    public interface SelectionListener {
        void onSelectionChanged(int selected);
    }

    private final List<BatteryUsage> items;
    private final Set<BatteryUsage> selected;
    private SelectionListener selectionListener;

    public AppSelectionAdapter(List<BatteryUsage> items) {
        // Copied so later changes to the caller's list cannot shift positions; a null list gives
        // an empty grid with nothing selected.
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        // BatteryUsage does not override equals or hashCode here, so membership is by instance.
        this.selected = new HashSet<>(this.items);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
        // Reports the current count immediately, so the listener's UI is right before the first
        // tap; e.g. five apps report 5.
        notifySelection();
    }

    /**
     * The selected apps in list order.
     */
    public List<BatteryUsage> getSelectedItems() {
        List<BatteryUsage> result = new ArrayList<>();
        for (BatteryUsage item : items) {
            if (selected.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.saver_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BatteryUsage item = items.get(position);
        holder.icon.setImageDrawable(item.getIcon());
        holder.name.setText(item.getAppName());
        // Math.round turns e.g. 37.5 into 38 for the format string.
        holder.percent.setText(holder.itemView.getContext().getString(R.string.saver_app_percent,
                Math.round(item.getPercent())));
        holder.check.setChecked(selected.contains(item));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind, because the holder
            // may have been rebound or moved since.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            BatteryUsage clicked = items.get(pos);
            // remove returns false when the item was not selected, and the item is then added, so
            // one call toggles.
            if (!selected.remove(clicked)) {
                selected.add(clicked);
            }
            // Rebinds only the tapped row to refresh its checkbox.
            notifyItemChanged(pos);
            notifySelection();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void notifySelection() {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selected.size());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView percent;
        final CheckBox check;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.saver_app_icon);
            name = itemView.findViewById(R.id.saver_app_name);
            percent = itemView.findViewById(R.id.saver_app_percent);
            check = itemView.findViewById(R.id.saver_app_check);
        }
    }
}
