/*
 * Keeps one session's app list in step with the installed packages. setActive registers the
 * session with the shared MainHandler and a package receiver. setResumed, or a package change
 * while resumed, posts loadTask to the loader looper, where loadEntries builds the entries,
 * publishes them, and then fills in their sizes. The entries, the loaded flag and the size writes
 * are all guarded by this object's lock, which rebuild and getEntries also take. A load that finds
 * the session paused or inactive stops and marks the list dirty, so the next resume starts over.
 */
package com.caltavik.clean.app.ui.appmanager.state;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.format.Formatter;

import com.caltavik.clean.app.ui.appmanager.handler.MainHandler;
import com.caltavik.clean.app.ui.appmanager.listener.AppFilter;
import com.caltavik.clean.app.ui.appmanager.listener.AppSessionListener;
import com.caltavik.clean.utils.PermissionUtils;
import com.caltavik.clean.utils.log.Logger;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One client's view of the installed apps. While resumed it loads the entries and then their
 * sizes on the loader looper, and reports each step through the MainHandler on the main looper:
 * 7 entries loaded, 5 sizes computed, 6 loading flag, 4 package removed, 3 packages changed.
 */
public class AppLoaderSession {
    /**
     * One handler shared by every session, created by the first constructor.
     */
    private static MainHandler mainHandler;

    /**
     * Held weakly, so the session does not keep its listener alive.
     */
    public final Reference<AppSessionListener> listener;
    public ArrayList<AppEntry> entries = new ArrayList<>();
    public volatile boolean resumed;

    private final Context context;
    private final PackageManager packageManager;
    private final Handler loaderHandler;
    private final int flags;
    private volatile boolean active;
    private volatile boolean dirty = true; // entries must be loaded again on the next resume
    /**
     * Set once the first list is published; until then rebuild returns null.
     */
    private boolean loaded;

    private final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            loadEntries();
        }
    };

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            Uri data = intent.getData();
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                // The removed package's name comes from the package: URI; any other action sends 3
                // with no name.
                mainHandler.obtainMessage(4, data != null ? data.getSchemeSpecificPart() : null).sendToTarget();
            } else {
                mainHandler.sendEmptyMessage(3);
            }
            // Marked dirty even while paused, so the next resume loads again.
            dirty = true;
            if (resumed) {
                startLoading();
            }
        }
    };

    public AppLoaderSession(AppSessionListener listener, Context context, Looper looper, int flags) {
        this.listener = new WeakReference<>(listener);
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.loaderHandler = new Handler(looper);
        this.flags = flags;
        // The class lock makes two sessions built at once share a single handler.
        synchronized (AppLoaderSession.class) {
            if (mainHandler == null) {
                mainHandler = new MainHandler(Looper.getMainLooper());
            }
        }
    }

    /**
     * An active session is known to the MainHandler and hears package changes.
     */
    public void setActive(boolean active) {
        // Only a real change goes further, so the receiver is never registered twice or
        // unregistered when not registered.
        if (this.active == active) {
            return;
        }
        this.active = active;
        mainHandler.updateSession(this, active);
        if (active) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            filter.addDataScheme("package");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 registerReceiver needs an export flag; package broadcasts come from
                // the system.
                context.registerReceiver(packageReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(packageReceiver, filter);
            }
        } else {
            context.unregisterReceiver(packageReceiver);
            // Drops a load that has not started; one already running stops at its next check of
            // active.
            loaderHandler.removeCallbacks(loadTask);
        }
    }

    /**
     * Resuming loads the entries if they were never loaded or a package changed since.
     */
    public void setResumed(boolean resumed) {
        this.resumed = resumed;
        if (resumed && dirty) {
            startLoading();
        }
    }

    private void startLoading() {
        // Cleared before posting, so a package change during the load marks the list dirty again;
        // removing first keeps at most one load queued.
        dirty = false;
        loaderHandler.removeCallbacks(loadTask);
        loaderHandler.post(loadTask);
    }

    public synchronized ArrayList<AppEntry> getEntries() {
        // Returns a copy under the lock, so callers can iterate while a load swaps the list.
        return new ArrayList<>(entries);
    }

    /**
     * Returns the entries the filter accepts, sorted; null until the entries are loaded.
     */
    public ArrayList<AppEntry> rebuild(AppFilter filter, Comparator<AppEntry> comparator) {
        synchronized (this) {
            if (!loaded) {
                return null;
            }
            ArrayList<AppEntry> result = new ArrayList<>();
            for (AppEntry entry : entries) {
                // A null filter accepts every entry.
                if (filter == null || filter.accept(entry.appInfo)) {
                    result.add(entry);
                }
            }
            if (filter != null) {
                filter.onComplete();
            }
            // Sorted under the lock that the size results are written under.
            if (comparator != null) {
                Collections.sort(result, comparator);
            }
            return result;
        }
    }

    /**
     * Runs on the loader looper. Stops when paused and loads again on the next resume.
     */
    private void loadEntries() {
        // Message 6 with arg1 1 marks loading as begun; the finished load sends it again with arg1
        // 0.
        mainHandler.obtainMessage(6, 1, 0).sendToTarget();
        List<ApplicationInfo> infos = packageManager.getInstalledApplications(flags);
        ArrayList<AppEntry> list = new ArrayList<>();
        // Ids run 0, 1, 2 in package manager order and start again at 0 on every load.
        long id = 0;
        for (ApplicationInfo info : infos) {
            // Checked per app, so a pause or deactivation stops a long scan early; marking dirty
            // makes the next resume load again.
            if (!resumed || !active) {
                dirty = true;
                return;
            }
            list.add(new AppEntry(context, info, id++));
        }
        synchronized (this) {
            // The new list is swapped in whole, so readers see either the old list or the new one,
            // never a partial list.
            entries = list;
            loaded = true;
        }
        // Entries go out before sizes, so the list can show while sizes are still being queried.
        mainHandler.sendEmptyMessage(7);

        long[][] sizes = new long[list.size()][];
        for (int i = 0; i < list.size(); i++) {
            if (!resumed || !active) {
                dirty = true;
                return;
            }
            // Sizes are queried outside the lock, which is held only while they are written.
            sizes[i] = querySize(list.get(i).appInfo);
        }
        synchronized (this) {
            for (int i = 0; i < list.size(); i++) {
                AppEntry entry = list.get(i);
                // A null result, as when usage access is missing, leaves that entry's sizes as
                // they were.
                if (sizes[i] == null) {
                    continue;
                }
                synchronized (entry) {
                    entry.codeBytes = sizes[i][0];
                    entry.dataBytes = sizes[i][1];
                    entry.cacheBytes = sizes[i][2];
                    entry.dataSize = sizes[i][1];
                    entry.cacheSize = sizes[i][2];
                    // Data bytes already include the cache, so the total is code plus data: 10 MB
                    // of code and 4 MB of data with 1 MB of cache make 14 MB.
                    entry.totalSize = sizes[i][0] + sizes[i][1];
                    entry.sizeText = Formatter.formatFileSize(context, entry.totalSize);
                }
            }
        }
        mainHandler.sendEmptyMessage(5);
        mainHandler.obtainMessage(6, 0, 0).sendToTarget();
    }

    /**
     * {code, data (with cache), cache} bytes: StorageStatsManager on API 26+, or null without
     * usage access (the rows then hide the size); below that, or when the query fails, the size
     * of the APK files.
     */
    private long[] querySize(ApplicationInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without this access the query is skipped and null is returned, not the APK size.
            if (!PermissionUtils.hasJunkCleanPermission(context)) {
                return null;
            }
            try {
                StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                StorageStats stats = manager.queryStatsForPackage(info.storageUuid, info.packageName, Process.myUserHandle());
                return new long[]{stats.getAppBytes(), stats.getDataBytes(), stats.getCacheBytes()};
            } catch (Exception e) {
                // A failed query falls through to the APK sizes below.
                Logger.debug("AppLoaderSession", "queryStatsForPackage " + info.packageName + ": " + e);
            }
        }
        // Base APK plus any split APKs: a 20 MB base with splits of 3 MB and 2 MB gives 25 MB of
        // code, with data and cache at 0.
        long code = new File(info.sourceDir).length();
        if (info.splitSourceDirs != null) {
            for (String split : info.splitSourceDirs) {
                code += new File(split).length();
            }
        }
        return new long[]{code, 0, 0};
    }
}
