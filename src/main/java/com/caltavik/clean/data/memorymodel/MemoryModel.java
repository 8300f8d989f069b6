/*
 * A single enum instance holds the list of running non-system apps. It runs scans and kills one at
 * a time on one worker thread and posts every listener call to the main looper. A scan builds the
 * list from the running processes, reports each app, and only then publishes the list; killApps
 * stops the selected apps and removes them from the published list. Each scan carries an id, so a
 * newer scan or stopAppScan makes an older scan stop reporting and leave the list alone. Listener
 * lists are copy-on-write, so the main thread can add or remove listeners while posted callbacks
 * iterate over them.
 */
package com.caltavik.clean.data.memorymodel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.caltavik.clean.CleanerApp;
import com.caltavik.clean.data.settings.AppSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The memory manager: finds the running apps other than this one with the memory they use, and
 * stops the chosen ones. The work runs on a background thread and the listeners hear it on the
 * main thread.
 */
public enum MemoryModel {
    MEMORY_MODEL;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread runs jobs in the order they are submitted, so a kill queued after a scan starts
     * only when that scan ends.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<AppScanListener> scanListeners = new CopyOnWriteArrayList<>();
    private final List<BoostListener> boostListeners = new CopyOnWriteArrayList<>();
    /**
     * Replaced whole rather than changed in place. It is volatile so that a reader on another
     * thread sees the newest list. It stays empty until the first scan completes.
     */
    private volatile List<RunningAppInfo> runningApps = new ArrayList<>();
    /**
     * Bumped by each startAppScan and stopAppScan. A running scan compares its own id with this
     * value to learn that it has been replaced.
     */
    private volatile int scanId;

    public void addAppScanListener(AppScanListener listener) {
        // Adding the same listener twice is ignored, so it hears each event once.
        if (!scanListeners.contains(listener)) {
            scanListeners.add(listener);
        }
    }

    public void addBoostListener(BoostListener listener) {
        if (!boostListeners.contains(listener)) {
            boostListeners.add(listener);
        }
    }

    public void removeAppScanListener(AppScanListener listener) {
        scanListeners.remove(listener);
    }

    public void removeBoostListener(BoostListener listener) {
        boostListeners.remove(listener);
    }

    public List<RunningAppInfo> getRunningApps() {
        return runningApps;
    }

    public ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager().getMemoryInfo(info);
        return info;
    }

    /**
     * The listeners registered when the scan starts hear it, while they stay registered; one added
     * later hears only the scans it starts after.
     */
    public void startAppScan() {
        // Incrementing first means that any scan already running sees a different id at its next
        // check and quits.
        final int id = ++scanId;
        // A snapshot of who is registered now; each later callback intersects it with the current
        // registrations in listening().
        final List<AppScanListener> audience = new ArrayList<>(scanListeners);
        worker.execute(() -> {
            post(() -> {
                for (AppScanListener listener : listening(audience)) {
                    listener.onAppScanStart();
                }
            });
            // The whole process list is built before any app is reported, so the onAppScanning
            // calls come in a burst after the walk.
            List<RunningAppInfo> found = findRunningApps();
            for (RunningAppInfo app : found) {
                // Checked for each app, so a replaced scan stops posting partway through the list;
                // callbacks it has already posted still run on the main thread.
                if (id != scanId) {
                    return;
                }
                post(() -> {
                    for (AppScanListener listener : listening(audience)) {
                        listener.onAppScanning(app);
                    }
                });
            }
            // A replaced scan neither publishes its list nor marks the scan finished.
            if (id != scanId) {
                return;
            }
            // Published before the finish callback is posted, so a listener that reads
            // getRunningApps in onAppScanFinished sees the new list.
            runningApps = found;
            post(() -> {
                // Only ever set to true here; starting a new scan does not reset it.
                AppSettings.getInstance().setAppScanFinished(true);
                for (AppScanListener listener : listening(audience)) {
                    listener.onAppScanFinished();
                }
            });
        });
    }

    /**
     * Keeps the scan's original audience minus anyone removed since. For example, with audience
     * {A, B}, if B is removed and C is added, only A is called.
     */
    private List<AppScanListener> listening(List<AppScanListener> audience) {
        List<AppScanListener> listening = new ArrayList<>(audience);
        listening.retainAll(scanListeners);
        return listening;
    }

    /**
     * Abandons a scan under way; its listeners hear nothing more of it.
     */
    public void stopAppScan() {
        scanId++;
    }

    /**
     * Stops the selected apps of the list, reporting each one; the unselected ones stay.
     */
    public void killApps(List<RunningAppInfo> apps) {
        // The selection is read on the caller's thread at call time, so later changes to selected
        // do not affect this run.
        final List<RunningAppInfo> chosen = new ArrayList<>();
        for (RunningAppInfo app : apps) {
            if (app.selected) {
                chosen.add(app);
            }
        }
        worker.execute(() -> {
            post(() -> {
                for (BoostListener listener : boostListeners) {
                    listener.onBoostStart();
                }
            });
            ActivityManager am = activityManager();
            for (int i = 0; i < chosen.size(); i++) {
                // Asks the system to end the package's background processes; this is done one
                // package at a time, with a progress post after each.
                am.killBackgroundProcesses(chosen.get(i).packageName);
                // Copied into a final local so that each posted lambda captures its own step's
                // count.
                final int done = i + 1;
                post(() -> {
                    for (BoostListener listener : boostListeners) {
                        listener.onBoostInProgress(done, chosen.size());
                        // Both values are the same share done, rounded down: with 3 apps the steps
                        // are 33, 66 and 100. With no selected apps the loop never runs, so there
                        // is no division by zero and listeners hear only start and finished.
                        listener.onBoostProgress(done * 100 / chosen.size(), done * 100 / chosen.size());
                    }
                });
            }
            // removeAll matches by equals, and RunningAppInfo does not override it. So only the
            // very objects taken from the scanned list are removed.
            List<RunningAppInfo> left = new ArrayList<>(runningApps);
            left.removeAll(chosen);
            runningApps = left;
            post(() -> {
                for (BoostListener listener : boostListeners) {
                    listener.onBoostFinished();
                }
            });
        });
    }

    /**
     * Merges processes by package. The first process of a package creates its entry with that
     * process's PSS in KB, and later processes sharing the package add theirs; for example, 30,000
     * and 12,000 KB give 42,000. The LinkedHashMap keeps apps in the order in which their first
     * process was listed.
     */
    private List<RunningAppInfo> findRunningApps() {
        Context context = CleanerApp.getContext();
        PackageManager pm = context.getPackageManager();
        ActivityManager am = activityManager();
        Map<String, RunningAppInfo> apps = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list gives an empty list, which the scan then publishes.
        if (processes == null) {
            return new ArrayList<>();
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // One system call per process; a missing result counts as 0 KB.
            Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
            int pss = memory != null && memory.length > 0 && memory[0] != null
                    ? memory[0].getTotalPss() : 0;
            // Without a package list, the process name is looked up as the package name.
            String[] packages = process.pkgList != null ? process.pkgList
                    : new String[]{process.processName};
            for (String pkg : packages) {
                // This app's own package is left out.
                if (pkg == null || pkg.equals(context.getPackageName())) {
                    continue;
                }
                RunningAppInfo app = apps.get(pkg);
                if (app != null) {
                    app.memorySize += pss;
                    continue;
                }
                try {
                    ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                    // System apps are not added. A package the manager cannot find is dropped by
                    // the empty catch.
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        apps.put(pkg, new RunningAppInfo(info, pss));
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }
        return new ArrayList<>(apps.values());
    }

    private ActivityManager activityManager() {
        return (ActivityManager) CleanerApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
