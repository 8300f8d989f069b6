/*
 * Adapts the entries of one AppLoaderSession into rows of installed apps, each with a label, icon,
 * size state, install date and a selection checkbox. Session callbacks (entries loaded, sizes
 * computed, info updated, package removed) trigger session.rebuild with a comparator picked from
 * sortMode, and SelectedAppsManager callbacks refresh single rows. The constructor opens the
 * session, resume() resumes it and registers this adapter for selection events, and release()
 * destroys the session and unregisters. In sort mode 3 the rebuilt list is then re-sorted by
 * launch counts read from UsageStatsManager.
 */
package com.caltavik.clean.app.ui.appmanager;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.appmanager.holder.AppInfoViewHolder;
import com.caltavik.clean.app.ui.appmanager.listener.AppClickListener;
import com.caltavik.clean.app.ui.appmanager.listener.AppSelectionListener;
import com.caltavik.clean.app.ui.appmanager.listener.AppSessionListener;
import com.caltavik.clean.app.ui.appmanager.listener.LoadCompletedListener;
import com.caltavik.clean.app.ui.appmanager.listener.SelectionListener;
import com.caltavik.clean.app.ui.appmanager.state.AppComparators;
import com.caltavik.clean.app.ui.appmanager.state.AppEntry;
import com.caltavik.clean.app.ui.appmanager.state.AppLoaderSession;
import com.caltavik.clean.app.ui.appmanager.state.AppState;
import com.caltavik.clean.app.ui.appmanager.state.SelectedAppsManager;
import com.caltavik.clean.utils.PermissionUtils;
import com.caltavik.clean.utils.log.Logger;
import com.caltavik.smooth.sweet.cleaner.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 已安装列表的adapter
 */
class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        AppSessionListener, AppSelectionListener {

    private final AppState appState;
    /**
     * Created from appState in the constructor and owned by this adapter until release() destroys
     * it.
     */
    private final AppLoaderSession session;
    /**
     * Replaced wholesale by rebuildList and onAppInfoUpdated, and may be null, which getItemCount
     * reports as zero rows.
     */
    private ArrayList<AppEntry> entries;
    /**
     * Guards pause() so appState.pause runs only once per resumed period, and lets resume() tell a
     * first resume from a sort change.
     */
    private boolean resumed;
    private boolean entriesLoaded;//是否加载完成，加载完成之前不需要rebuild
    // Choose how to sort/filter the list
    private int sortMode = 1;
    private final AppManagerActivity activity;
    private SelectionListener selectionListener;
    private AppClickListener itemClickListener;
    private LoadCompletedListener loadListener;

    /**
     * newSession registers this adapter as the session listener and marks the session active, so
     * entries may still be empty here until onEntriesLoaded arrives.
     */
    public AppListAdapter(AppState state, AppManagerActivity context, int sortMode, SelectionListener listener) {
        this.appState = state;
        this.session = state.newSession(this);
        this.activity = context;
        this.entries = session.getEntries();
        this.sortMode = sortMode;
        this.selectionListener = listener;
    }

    /**
     * Finds the row by a linear scan and refreshes it with the package name as payload. For
     * entries [a, b, c] and "c", pos goes 0, 1, 2 and notifyItemChanged(2, "c") is sent. When
     * nothing matches, no row is refreshed but the selection listener still fires.
     */
    private void notifyEntryChanged(final String packageName) {

        if (this.entries == null) {
            return;
        }
        int pos = 0;
        for (AppEntry entry : entries) {
            // A null packageName, or a null entry or appInfo met before the match, takes the else
            // branch: that position is reported removed and the method returns without notifying
            // the selection listener.
            if (packageName != null && entry != null && entry.appInfo != null) {
                if (!entry.appInfo.packageName.equals(packageName)) {
                    pos++;
                    continue;
                }
                //修改某一项
                notifyItemChanged(pos, packageName);
                break;
            } else {
                notifyItemRemoved(pos);//需要移除错误项
                return;
            }
        }
        if (this.selectionListener != null) {
            this.selectionListener.onSelectedAppChanged();
        }
    }


    //load all the usage stats of package
    private void loadUsageStats() {
        // Launch counts are only needed for sort mode 3, and UsageStatsManager exists only from
        // API 21.
        if (sortMode != 3 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        // The query covers the past year, up to now, in yearly buckets.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        UsageStatsManager usageStatsManager = (UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> usageStatses = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_YEARLY, calendar.getTimeInMillis(), System.currentTimeMillis());
        // An empty result is taken as missing usage access, so the settings screen is opened, but
        // the method carries on and still sorts with the existing counts.
        if (usageStatses.size() == 0) {//没有权限
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            activity.startActivity(intent);
        }
        ApplicationInfo appInfo = null;
        PackageManager packageManager = activity.getPackageManager();

        for (UsageStats item : usageStatses) {
            // Stays true when the package is not found, so unknown packages are skipped as well as
            // system apps that were never updated.
            boolean isInvalid = true;
            try {
                appInfo = packageManager.getApplicationInfo(item.getPackageName(), PackageManager.GET_META_DATA);
                isInvalid = (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error("AppListAdapter", "queryUsageStats NameNotFoundException:" + e.toString());
            }
            if (isInvalid) {
                continue;  //丢弃系统应用
            }
            Field f = null;
            // Each matching entry's count is overwritten, not summed, so when a package appears in
            // several buckets the last bucket's count wins. An exception stops the scan for this
            // stats item only.
            try {
                for (AppEntry entry : entries) {
                    if (entry.appInfo.packageName.equals(appInfo.packageName)) {
                        // mLaunchCount is a private field of UsageStats read by reflection; its
                        // absence or denied access lands in the catch blocks below.
                        f = item.getClass().getDeclaredField("mLaunchCount");
                        entry.launchCount = f.getInt(item);
                    }
                }
            } catch (NoSuchFieldException e) {
                Logger.error("AppListAdapter", "queryUsageStats NoSuchFieldException:" + e.toString());
            } catch (IllegalAccessException e) {
                Logger.error("AppListAdapter", "queryUsageStats IllegalAccessException:" + e.toString());
            }
        }
        // Sort list
        sortEntries();
    }

    //sort the entry depend on the launch count
    private void sortEntries() {
        // Sorts the current list in place: highest launch count first, equal counts by label.
        Collections.sort(entries, AppComparators.byLaunchCount);
        notifyDataSetChanged();
    }

    // AppSessionListener Callbacks
    @Override
    public void onDataRefreshed() {
    }

    /**
     * Rebuilds so a size sort reflects the newly computed sizes, then applies launch counts when
     * in mode 3.
     */
    @Override
    public void onAllSizesComputed() {
        Logger.debug("AppListAdapter", "onAllSizesComputed");
        rebuildList(false);
        loadUsageStats();

        notifyDataSetChanged();
    }

    @Override
    public void onPackageRemoved(String packageName) {
        notifyEntryChanged(packageName);
    }

    @Override
    public int getItemCount() {
        return entries != null ? entries.size() : 0;
    }

    /**
     * The session's list replaces the current one without re-sorting.
     */
    @Override
    public void onAppInfoUpdated(ArrayList<AppEntry> entries) {
        this.entries = entries;
        notifyDataSetChanged();
    }

    @Override
    public void onPackageSelected(String packageName) {
        notifyEntryChanged(packageName);
    }

    @Override
    public void onAppsChanged() {
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    /**
     * The flag is set before rebuilding so the empty-list guard in rebuildList lets this rebuild
     * through.
     */
    @Override
    public void onEntriesLoaded() {
        Logger.debug("AppListAdapter", "onLoadEntriesCompleted");
        this.entriesLoaded = true;
        rebuildList(false);
        //加载完成通知
        if (loadListener != null) {
            loadListener.onRefresh();
        }
    }

    @Override
    public void onPackageDeselected(String packageName) {
        notifyEntryChanged(packageName);
    }

    @Override
    public void onSelectedPackageRemoved(String packageName) {
        notifyEntryChanged(packageName);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates AppInfoViewHolder, so this check always passes for
        // holders from this adapter.
        if (holder instanceof AppInfoViewHolder) {
            final AppInfoViewHolder viewHolder = (AppInfoViewHolder) holder;
            final AppEntry entry = entries.get(position);
            Logger.debug("AppListAdapter", "entry---------------->" + entry);

            // Holds the entry's monitor while binding; loadEntryIcon also synchronizes on the
            // entry, which is reentrant on the same thread.
            synchronized (entry) {
                viewHolder.appInfo = entry;
                if (entry.label != null) {
                    viewHolder.mTitle.setText(entry.label);
                }
                appState.loadEntryIcon(entry);//加载icon
                if (entry.icon != null) {
                    viewHolder.mAppIcon.setImageDrawable(entry.icon);
                }
                // Three states: size known shows the size view, Android O and later without the
                // junk-clean permission hides both views, otherwise the progress bar shows until
                // sizes are computed.
                if (entry.sizeText != null) {
                    viewHolder.bindSize(activity.getString(R.string.s9));
                    viewHolder.mProgressBar.setVisibility(View.GONE);
                    viewHolder.mSize.setVisibility(View.VISIBLE);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !PermissionUtils.hasJunkCleanPermission(activity)) {
                    //没有权限时不显示大小
                    viewHolder.mProgressBar.setVisibility(View.GONE);
                    viewHolder.mSize.setVisibility(View.GONE);

                } else {
                    viewHolder.mProgressBar.setVisibility(View.VISIBLE);
                    viewHolder.mSize.setVisibility(View.GONE);
                }
                viewHolder.mDate.setText(entry.installDate);
                // 避免setChecked触发旧的回调
                viewHolder.checkBox.setOnCheckedChangeListener(null);

                // Rows are recycled, so the check state is reset on every bind from
                // SelectedAppsManager, not from the previous row's state.
                if (SelectedAppsManager.getInstance(activity).isSelected(entry.appInfo.packageName)) {
                    if (!viewHolder.checkBox.isChecked()) {
                        viewHolder.checkBox.setChecked(true);//已选中的项就勾选
                    }
                } else {//取消选择
                    if (viewHolder.checkBox.isChecked()) {
                        viewHolder.checkBox.setChecked(false);
                    }
                }


                // Captures this entry. Toggling selects or deselects its package, and
                // SelectedAppsManager then calls back onPackageSelected or onPackageDeselected,
                // which rebinds this row.
                viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Context context = buttonView.getContext();

                        // Missing context, entry or appInfo ignores the toggle, leaving the
                        // selection state unchanged.
                        if (context == null || entry == null || entry.appInfo == null)
                            return;
                        if (isChecked) {
                            SelectedAppsManager.getInstance(context).selectPackage(entry.appInfo.packageName);
                        } else {
                            SelectedAppsManager.getInstance(context).deselectPackage(entry.appInfo.packageName);
                        }
                    }
                });

                // Captures this bind's entry; a later bind of the recycled row replaces the
                // listener.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppListAdapter.this.itemClickListener != null) {
                            Logger.debug("AppListAdapter", "onclick----------entry--------> " + entry);
                            AppListAdapter.this.itemClickListener.onAppClicked(entry);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only one view type is used, so viewType is ignored.
     */
    @Override
    public AppInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.ck, parent, false);
        return new AppInfoViewHolder(view);
    }

    public void pause() {
        if (resumed) {
            resumed = false;
            appState.pause(session);
        }
    }

    //设置排序规则
    public void setSortMode(int mode) {
        Logger.debug("AppListAdapter", "rebuild-----" + mode);
        // An unchanged mode does nothing. A new mode forces a rebuild, then loads launch counts
        // when the mode is 3.
        if (mode == this.sortMode) {
            return;
        }
        sortMode = mode;
        rebuildList(true);
        loadUsageStats();
    }

    //重新构建一下list item更新
    public void rebuildList(boolean rebuild) {
        Log.d("AppListAdapter", "rebuild start.");
        //完成加载才执行
        if (!entriesLoaded && entries != null && entries.isEmpty()) {
            Logger.debug("AppListAdapter", "Don't rebuild the list until all the app entries are loaded");
            return;
        }
        Logger.debug("AppListAdapter", "Rebuilding app list...");
        Comparator<AppEntry> comparator;
        // Mode 0 sorts by total size, 1 by install time, 3 by launch count, and any other value,
        // including 2, by enabled state then label.
        switch (sortMode) {
            case 0://大小
                comparator = AppComparators.byTotalSize;
                break;
            case 1://安装日期
                comparator = AppComparators.byInstallTime;
                break;
            case 3://启动次数
                comparator = AppComparators.byLaunchCount;
                break;
            default://名称
                comparator = AppComparators.byEnabledState;
                break;
        }
        // 构建新的list
        ArrayList<AppEntry> entries = session.rebuild(
                AppComparators.userAppFilter, comparator);
        // Without the force flag a null result keeps the old list; with it the list becomes null
        // and the view shows zero rows.
        if (entries == null && !rebuild) {
            return;
        }
        this.entries = entries;
        Log.d("AppListAdapter", "rebuild done， mEntries is null = " + (this.entries == null));
        notifyDataSetChanged();//刷新list

    }

    /**
     * Destroying pauses the session first, then the selection listener is dropped so no callbacks
     * reach this adapter afterwards.
     */
    public void release() {
        Log.d("AppListAdapter", "release");
        appState.destroySession(session);
        //释放listener
        SelectedAppsManager.getInstance(activity).removeListener(this);
    }

    /**
     * The first resume stores the mode and resumes the session without rebuilding; later calls go
     * through setSortMode, which rebuilds only on a changed mode. addListener ignores duplicates,
     * so repeated calls register once.
     */
    public void resume(int sortMode) {
        long t = System.currentTimeMillis();
        Logger.debug("AppListAdapter", "Resume!  mResumed=" + resumed);
        if (!resumed) {
            resumed = true;
            this.sortMode = sortMode;
            appState.resume(session);
        } else {
            setSortMode(sortMode);
        }
        Logger.debug("AppListAdapter", "AppsAdp resume cost:" + (System.currentTimeMillis() - t));
        // 添加监听
        SelectedAppsManager.getInstance(activity).addListener(this);
    }

    public void setItemClickListener(AppClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setLoadListener(LoadCompletedListener listener) {
        this.loadListener = listener;
    }
}
