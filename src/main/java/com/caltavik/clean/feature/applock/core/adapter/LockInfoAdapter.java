/*
 * Shows its own copy of the given lock entries, one row each, with the app's icon looked up from
 * the package manager on every bind. Toggling the switch, or tapping anywhere on the row, updates
 * both the entry object and the lock store for that package.
 */
package com.caltavik.clean.feature.applock.core.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.applock.databases.LockAppStore;
import com.caltavik.clean.app.ui.applock.databases.bean.CommLockInfo;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of apps in the app-lock screens: icon, label and a switch that locks or unlocks the
 * app in the lock store.
 */
public class LockInfoAdapter extends RecyclerView.Adapter<LockInfoAdapter.ViewHolder> {
    private final Context context;
    /**
     * setData copies the elements into this list, so later changes to the caller's list do not
     * show until the next setData.
     */
    private final List<CommLockInfo> data = new ArrayList<>();

    public LockInfoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CommLockInfo> infos) {
        data.clear();
        data.addAll(infos);
        // Redraws every row, since no per-item change is worked out.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_applock_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommLockInfo info = data.get(position);
        PackageManager pm = context.getPackageManager();
        try {
            // Looked up on each bind, on the main thread. A package that is no longer installed
            // gets the system's default activity icon.
            holder.icon.setImageDrawable(pm.getApplicationIcon(info.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageDrawable(pm.getDefaultActivityIcon());
        }
        holder.name.setText(info.getAppName());
        // The old listener is removed before setChecked. Otherwise a recycled row would fire the
        // previous entry's listener and write that entry's lock state to the store.
        holder.lockSwitch.setOnCheckedChangeListener(null);
        holder.lockSwitch.setChecked(info.isLocked());
        holder.lockSwitch.setOnCheckedChangeListener((button, checked) -> {
            info.setLocked(checked);
            LockAppStore.getInstance(context).setLocked(info.getPackageName(), checked);
        });
        // toggle fires the listener set above, so a tap on the row locks or unlocks exactly as the
        // switch does.
        holder.itemView.setOnClickListener(v -> holder.lockSwitch.toggle());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final SwitchCompat lockSwitch;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.applock_item_icon);
            name = itemView.findViewById(R.id.applock_item_name);
            lockSwitch = itemView.findViewById(R.id.applock_item_switch);
        }
    }
}
