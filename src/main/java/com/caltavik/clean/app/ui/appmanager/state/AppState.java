/*
 * Provides one process-wide owner of the package manager, a background loader thread and the list
 * of active AppLoaderSession objects. newSession builds each session on the loader thread's looper
 * and activates it; pause, resume and destroySession then switch a session's resumed and active
 * flags, and loadEntryIcon loads an entry's icon under the entry's lock.
 */
package com.caltavik.clean.app.ui.appmanager.state;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.HandlerThread;
import android.os.Process;

import com.caltavik.clean.app.ui.appmanager.listener.AppSessionListener;
import com.caltavik.clean.utils.log.Logger;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * app信息加载封装，同页面生命周期
 */
public class AppState {
    static {
        Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
    }

    /**
     * Guards only the creation of the single instance in getInstance.
     */
    static final Object lock = new Object();
    static AppState instance;
    final Context appContext;
    final PackageManager packageManager;
    /**
     * Started in the constructor, and its looper is shared by every session, so all loading runs
     * on this one background thread.
     */
    final HandlerThread loaderThread;
    /**
     * Includes disabled and disabled-until-used components, so such apps are also loaded.
     */
    final int loaderFlags;
    final ArrayList<AppLoaderSession> sessions; // All active sessions

    boolean resumed;

    private AppState(Context c) {
        sessions = new ArrayList<>();
        appContext = c;
        packageManager = appContext.getPackageManager();
        loaderFlags = PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.MATCH_DISABLED_UNTIL_USED_COMPONENTS;

        // Start the loader thread
        loaderThread = new HandlerThread("AppState.Loader", Process.THREAD_PRIORITY_BACKGROUND);
        loaderThread.start();
    }

    /**
     * Built once under the lock; the context from the first call is kept for the life of the
     * process.
     */
    public static AppState getInstance(Context c) {
        synchronized (lock) {
            if (instance == null) {
                instance = new AppState(c);
            }
            return instance;
        }
    }

    /**
     * Skips when an icon is already set, then loads under the entry's monitor, the same one
     * onBindViewHolder holds.
     */
    public void loadEntryIcon(AppEntry entry) {
        if (entry.icon != null) return;
        synchronized (entry) {
            entry.loadIcon(appContext, packageManager);
        }
    }

    /**
     * Each session is added to sessions and made active at once, so destroySession must be called
     * to remove it.
     */
    public AppLoaderSession newSession(AppSessionListener sessionListener) {
        Logger.debug("AppState", "Sessions newSession -- thread current id : " + Thread.currentThread().getName());
        AppLoaderSession session = new AppLoaderSession(sessionListener,
                appContext, loaderThread.getLooper(), loaderFlags);
        sessions.add(session);
        session.setActive(true);
        return session;
    }


    public void pause(AppLoaderSession session) {
        Logger.verbose("AppState", "pause about to acquire lock...");
        // Each session is paused and resumed on its own state; resumed only records the last call.
        if (session == null || session.resumed) {
            resumed = false;
            if (session != null) {
                session.setResumed(false);
            }
        }
        Logger.verbose("AppState", "...pause releasing lock");
    }


    /**
     * Pauses first, then deactivates and drops the session; a null session only clears the resumed
     * flag.
     */
    public void destroySession(AppLoaderSession session) {
        pause(session);
        if (session != null)
            session.setActive(false);
        sessions.remove(session);
    }

    //设置session获取data是否可行
    public void resume(AppLoaderSession session) {
        Logger.verbose("AppState", "resume about to acquire lock..." + resumed);
        // Acts only when the session is not already resumed, so repeated calls change nothing; a
        // null session still sets resumed.
        if (session == null || !session.resumed) {
            resumed = true;
            if (session != null)
                session.setResumed(true);
        }
        Logger.verbose("AppState", "...resume releasing lock");
    }
}
