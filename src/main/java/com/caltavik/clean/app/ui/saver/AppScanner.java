/*
 * stopScan is the entry point. It takes MemoryModel's current running apps, estimates each one's
 * drain share, and replaces the stored list and count before posting BatteryStatsEvent, so
 * subscribers can then read getBatteryUsages and getCount. Shares come from memory size alone, or
 * from memory and foreground time averaged when usage stats report any foreground time for these
 * apps. The single instance holds only the last result.
 */
package com.caltavik.clean.app.ui.saver;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.caltavik.clean.CleanerApp;
import com.caltavik.clean.data.memorymodel.MemoryModel;
import com.caltavik.clean.data.memorymodel.RunningAppInfo;
import com.caltavik.clean.utils.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the apps that drain the battery in the background. Apps cannot read the system's battery
 * stats, so each running app of the last MemoryModel scan gets an estimated share of the drain:
 * its share of their memory, averaged with its share of the day's foreground time when usage
 * access is granted.
 */
public class AppScanner {
    /**
     * One day in milliseconds, 86,400,000, the window passed to queryAndAggregateUsageStats.
     */
    private static final long USAGE_WINDOW_MS = 24 * 60 * 60 * 1000L;
    private static AppScanner instance;
    private int count;
    /**
     * Starts empty, so getBatteryUsages returns an empty list before the first scan.
     */
    private List<BatteryUsage> batteryUsages = new ArrayList<>();

    public static synchronized AppScanner getInstance() {
        if (instance == null) {
            instance = new AppScanner();
        }
        return instance;
    }

    /**
     * How many battery-draining apps the last scan found.
     */
    public int getCount() {
        return count;
    }

    /**
     * The battery usages of the last scan, in no particular order; never null.
     */
    public List<BatteryUsage> getBatteryUsages() {
        return batteryUsages;
    }

    /**
     * Ends a scan once MemoryModel has listed the running apps: estimates their usages and posts a
     * BatteryStatsEvent.
     */
    public void stopScan() {
        batteryUsages = estimate(CleanerApp.getContext(), MemoryModel.MEMORY_MODEL.getRunningApps());
        count = batteryUsages.size();
        EventBus.getDefault().post(new BatteryStatsEvent());
    }

    /**
     * Works in two passes: the first sums memory and foreground time over all apps, and the second
     * turns each app into a share of those totals, so the percents add up to 100. Example: memory
     * of 300 and 100 with foreground times of 0 and 60 minutes gives memory shares of 0.75 and
     * 0.25 and time shares of 0 and 1, so percents of 37.5 and 62.5.
     */
    private List<BatteryUsage> estimate(Context context, List<RunningAppInfo> apps) {
        PackageManager pm = context.getPackageManager();
        Map<String, Long> foreground = foregroundTimes(context);
        long totalMemory = 0;
        long totalForeground = 0;
        for (RunningAppInfo app : apps) {
            totalMemory += app.memorySize;
            Long time = foreground.get(app.packageName);
            totalForeground += time == null ? 0 : time;
        }
        List<BatteryUsage> usages = new ArrayList<>();
        for (RunningAppInfo app : apps) {
            // With no memory reported, the drain is split evenly. An empty app list never enters
            // this loop, so apps.size() here is at least 1.
            double share = totalMemory > 0 ? (double) app.memorySize / totalMemory
                    : 1.0 / apps.size();
            // Without usage access or any foreground time, the memory share stands alone instead
            // of being halved against zeros.
            if (totalForeground > 0) {
                Long time = foreground.get(app.packageName);
                share = (share + (time == null ? 0 : time) / (double) totalForeground) / 2;
            }
            ApplicationInfo info = app.getApplicationInfo();
            // FLAG_SYSTEM marks system apps for callers; the share is scaled to percent here.
            usages.add(new BatteryUsage(app.packageName, info.loadLabel(pm).toString(),
                    info.loadIcon(pm), share * 100, (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0));
        }
        return usages;
    }

    /**
     * Foreground time per package over the last day; empty without usage access.
     */
    private Map<String, Long> foregroundTimes(Context context) {
        Map<String, Long> times = new HashMap<>();
        if (!PermissionUtils.hasJunkCleanPermission(context)) {
            return times;
        }
        UsageStatsManager manager =
                (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // getSystemService may return null; in that case, or when the query returns null, the map
        // stays empty.
        Map<String, UsageStats> stats = manager == null ? null
                : manager.queryAndAggregateUsageStats(now - USAGE_WINDOW_MS, now);
        if (stats != null) {
            for (Map.Entry<String, UsageStats> entry : stats.entrySet()) {
                times.put(entry.getKey(), entry.getValue().getTotalTimeInForeground());
            }
        }
        return times;
    }
}
