package com.caltavik.clean.app.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.caltavik.clean.app.ui.applock.databases.LockAppStore;
import com.caltavik.clean.app.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.caltavik.clean.feature.applock.core.manager.LockAutoManager;
import com.caltavik.clean.utils.PrefsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app-lock watcher: once a second it reads from the usage events which app came to the front,
 * and puts the unlock screen over a locked app that is not still unlocked (see LockAutoManager).
 * With lock_auto_screen_time, turning the screen off relocks every app.
 */
public class AppLockService extends Service {
    private static final long POLL_INTERVAL = 1000L;
    private static final long FIRST_QUERY_WINDOW = 60000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> leftTimes = new HashMap<>();
    private UsageStatsManager usageStatsManager;
    private LockAppStore lockAppStore;
    private long lastQueryTime;
    /** The package that last came to the front. */
    private String foreground;
    /** The front package the lock check last ran for. */
    private String checked;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            poll();
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LockAutoManager.isAutoScreenTime()) {
                LockAutoManager.clearUnlockTimes();
                checked = null;
            }
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, AppLockService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        lockAppStore = LockAppStore.getInstance(this);
        LockAutoManager.setApartMilliseconds(PrefsManager.getInstance().getLong("lock_apart_milliseconds", 0));
        LockAutoManager.setAutoScreenTime(PrefsManager.getInstance().getBoolean("lock_auto_screen_time", false));
        lastQueryTime = System.currentTimeMillis() - FIRST_QUERY_WINDOW;
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        handler.post(pollTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    private void poll() {
        long now = System.currentTimeMillis();
        UsageEvents events = usageStatsManager.queryEvents(lastQueryTime, now);
        lastQueryTime = now;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foreground = event.getPackageName();
            }
        }
        if (foreground == null || foreground.equals(checked)) {
            return;
        }
        if (checked != null) {
            leftTimes.put(checked, now);
        }
        checked = foreground;
        if (foreground.equals(getPackageName()) || !lockAppStore.isLocked(foreground)) {
            return;
        }
        Long leftTime = leftTimes.get(foreground);
        if (!LockAutoManager.isUnlocked(foreground, leftTime == null ? 0 : leftTime, now)) {
            Intent intent = new Intent(this, LockDeleteSelfPasswordAct.class);
            intent.putExtra(LockDeleteSelfPasswordAct.EXTRA_LOCK_PACKAGE_NAME, foreground);
            intent.putExtra(LockDeleteSelfPasswordAct.EXTRA_LOCK_FROM, LockDeleteSelfPasswordAct.LOCK_FROM_UNLOCK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(pollTask);
        unregisterReceiver(screenOffReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
