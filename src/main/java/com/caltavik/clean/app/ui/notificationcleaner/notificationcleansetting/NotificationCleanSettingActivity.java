/*
 * Builds a per-app switch list for the notification cleaner and writes each change straight to
 * NotificationStore. onCreate wires the toolbar and RecyclerView, then loadApps reads the launcher
 * apps on a worker thread. It marks each app as cleaned unless its package is in the store's
 * excluded set, sorts the apps by label and hands them to AppAdapter on the main thread, hiding
 * the progress view. Switching a row off stores the package as excluded, switching it on removes
 * the exclusion, and the row's AppItem keeps the same state so rebinding shows it.
 */
package com.caltavik.clean.app.ui.notificationcleaner.notificationcleansetting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.base.ToolBarActivity;
import com.caltavik.clean.data.db.NotificationStore;
import com.caltavik.clean.utils.ActivityUtils;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lists the installed apps with a switch each: the notifications of an app switched on are
 * cleaned, an app switched off is excluded (kept in the NotificationStore).
 */
public class NotificationCleanSettingActivity extends ToolBarActivity {
    private NotificationStore store;
    private AppAdapter adapter;
    /**
     * Shown until the first app list arrives; loadApps hides it on the main thread.
     */
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_clean_setting);
        Toolbar toolbar = findViewById(R.id.notification_setting_toolbar);
        initActionBar(toolbar, getString(R.string.notification_setting_title));
        progress = findViewById(R.id.notification_setting_progress);
        store = new NotificationStore(this);
        adapter = new AppAdapter();
        RecyclerView list = findViewById(R.id.notification_setting_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Runs once per onCreate; the list stays empty behind the progress view until the worker
        // thread posts its result.
        loadApps();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the apps that have a launcher entry, except this one, off the main thread, sorted by
     * name.
     */
    private void loadApps() {
        final Context appContext = getApplicationContext();
        new Thread(() -> {
            PackageManager pm = appContext.getPackageManager();
            // Read once before the loop, so the cleaned flag of every item reflects the store as
            // it was at load time.
            Set<String> excluded = store.getExcludedPackages();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Map<String, AppItem> apps = new HashMap<>();
            for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
                String packageName = info.activityInfo.packageName;
                // An app with several launcher activities resolves once per activity, and only its
                // first entry is kept. This app itself is skipped, so its own notifications cannot
                // be switched here.
                if (packageName.equals(appContext.getPackageName()) || apps.containsKey(packageName)) {
                    continue;
                }
                apps.put(packageName, new AppItem(packageName,
                        info.activityInfo.applicationInfo.loadLabel(pm).toString(),
                        !excluded.contains(packageName)));
            }
            // HashMap values come in no useful order, so the list is sorted by label ignoring
            // case, e.g. "maps" before "Music".
            final List<AppItem> items = new ArrayList<>(apps.values());
            Collections.sort(items, (a, b) -> a.label.compareToIgnoreCase(b.label));
            runOnUiThread(() -> {
                // The screen may have been closed while the worker ran; then the result is dropped
                // and no view is touched.
                if (!ActivityUtils.isUnavailable(NotificationCleanSettingActivity.this)) {
                    progress.setVisibility(View.GONE);
                    adapter.setData(items);
                }
            });
        }).start();
    }

    private static class AppItem {
        final String packageName;
        final String label;
        /**
         * Mirrors the switch: true means notifications of this package are cleaned, i.e. the
         * package is not excluded in the store.
         */
        boolean cleaned;

        AppItem(String packageName, String label, boolean cleaned) {
            this.packageName = packageName;
            this.label = label;
            this.cleaned = cleaned;
        }
    }

    private static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final SwitchCompat toggle;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.notification_setting_icon);
            name = itemView.findViewById(R.id.notification_setting_name);
            toggle = itemView.findViewById(R.id.notification_setting_switch);
        }
    }

    private class AppAdapter extends RecyclerView.Adapter<AppHolder> {
        private final List<AppItem> data = new ArrayList<>();

        void setData(List<AppItem> items) {
            data.clear();
            data.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_clean_setting_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final AppHolder holder, int position) {
            final AppItem item = data.get(position);
            try {
                // The icon is looked up on each bind; an app uninstalled since loading throws
                // NameNotFoundException and gets the system default icon.
                holder.icon.setImageDrawable(getPackageManager().getApplicationIcon(item.packageName));
            } catch (PackageManager.NameNotFoundException e) {
                holder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
            }
            holder.name.setText(item.label);
            // A recycled holder still carries the previous row's listener; clearing it before
            // setChecked keeps that listener from writing the old package's exclusion.
            holder.toggle.setOnCheckedChangeListener(null);
            holder.toggle.setChecked(item.cleaned);
            holder.toggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
                item.cleaned = isChecked;
                // Stores the inverse of the switch: off (false) marks the package as excluded.
                store.setExcluded(item.packageName, !isChecked);
            });
            // Tapping anywhere on the row flips the switch, which fires the listener above.
            holder.itemView.setOnClickListener(v -> holder.toggle.toggle());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
