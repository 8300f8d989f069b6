/*
 * Stores the application context in a static field during onCreate, then starts the media cache
 * and MPR and records the first launch time. getContext returns null until onCreate has run.
 */
package com.caltavik.clean;

import android.app.Application;
import android.content.Context;

import com.caltavik.clean.media.cache.MediaCacheManager;

/**
 * The application: it keeps the one application context that the singletons without a Context
 * argument use.
 */
public class CleanerApp extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the initialisers below run.
        context = getApplicationContext();
        MediaCacheManager.init(this);
        com.mp.md.simple.MPR.start(this);
        // The first start is recorded (the settings tab counts the days from it).
        com.caltavik.clean.data.settings.AppSettings.getInstance().getFirstLaunchTime();
    }
}
