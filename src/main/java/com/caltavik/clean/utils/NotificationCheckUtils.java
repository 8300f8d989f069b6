package com.caltavik.clean.utils;

/**
 * Decides when the start-up notification check runs: once a day.
 */
public class NotificationCheckUtils {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    public static boolean shouldCheckNotification() {
        long now = System.currentTimeMillis();
        if (now - PrefsManager.getInstance().getLong("last_notification_check", 0) < DAY) {
            return false;
        }
        PrefsManager.getInstance().putLong("last_notification_check", now);
        return true;
    }
}
