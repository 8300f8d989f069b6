/*
 * Two access checks: usage access is read from AppOpsManager for this app's own uid, and
 * notification access comes from the set of packages with an enabled notification listener.
 */
package com.caltavik.clean.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import androidx.core.app.NotificationManagerCompat;

/**
 * The usage-access check that the junk scan needs and the notification-access check that the
 * notification cleaner needs.
 */
public class PermissionUtils {
    public static boolean hasJunkCleanPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop there is no usage-stats app op to check, so the check passes.
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        // MODE_DEFAULT and MODE_IGNORED both count as not granted.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasNotificationAccess(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context)
                .contains(context.getPackageName());
    }
}
