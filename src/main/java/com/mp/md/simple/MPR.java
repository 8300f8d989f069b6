/*
 * Keeps a weak reference to the most recent activity that was created or resumed, updated by a
 * lifecycle callback registered on the application. start registers that callback once per
 * application and clears the reference when the application changes. getActivity calls start
 * first, so calling getActivity alone is enough. All reads and writes of the static fields hold
 * the MPR class lock.
 */
package com.mp.md.simple;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Knows the activity in front. It follows the application's activity lifecycle from its first
 * call on (CleanerApp starts it), so an activity already open at that moment is seen from its next
 * lifecycle step. A new application (as each test starts one) is followed from its start.
 */
public final class MPR {
    /**
     * Weak, so a finished activity can still be garbage-collected.
     */
    private static WeakReference<Activity> current;
    private static Application listening;

    private MPR() {
    }

    /** Starts following the activities. */
    public static synchronized void start(Application application) {
        // A second call with the same application, or with null, changes nothing, so the callback
        // is never registered twice on one application.
        if (listening != application && application != null) {
            application.registerActivityLifecycleCallbacks(new Tracker());
            listening = application;
            current = null;
        }
    }

    public static synchronized Activity getActivity(Application application) {
        start(application);
        // Null when nothing has been seen yet or when the activity has been collected.
        return current != null ? current.get() : null;
    }

    private static synchronized void setCurrent(Activity activity) {
        current = activity != null ? new WeakReference<Activity>(activity) : null;
    }

    private static class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setCurrent(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setCurrent(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (MPR.class) {
                // Only the tracked activity clears the field; destroying an activity behind it
                // leaves the front one in place.
                if (current != null && current.get() == activity) {
                    current = null;
                }
            }
        }
    }
}
