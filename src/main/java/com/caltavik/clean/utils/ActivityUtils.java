/*
 * Two guards: one rejects an activity that is null, finishing or destroyed, and the other asks
 * PackageManager whether a package is installed.
 */
package com.caltavik.clean.utils;

import android.app.Activity;

/**
 * Checks on an activity before the code touches its window.
 */
public class ActivityUtils {
    public static boolean isUnavailable(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isAppInstalled(String packageName, android.content.pm.PackageManager packageManager) {
        try {
            // Throws NameNotFoundException for an absent package, and that exception becomes
            // false.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
