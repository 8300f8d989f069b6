/*
 * Formats each event into one message and hands it to Logger.info under TAG; the Context arguments
 * are not used.
 */
package com.caltavik.clean.utils.analytics;

import android.content.Context;

import com.caltavik.clean.utils.log.Logger;

/**
 * Stand-in for the analytics service: every event is written to the log under "EventTracker"
 * instead of being sent.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";

    public static void logEvent(Context context, String event) {
        Logger.info(TAG, event);
    }

    public static void logAction(String event, String action) {
        // E.g. ("clean", "start") logs "clean action=start".
        Logger.info(TAG, event + " action=" + action);
    }

    public static void logEventWithValue(Context context, String event, String value) {
        // E.g. event "notification_enable" with value "off" logs "notification_enable value=off",
        // the message AdsTest looks for.
        Logger.info(TAG, event + " value=" + value);
    }

    public static void logValue(String key, String value) {
        Logger.info(TAG, key + "=" + value);
    }

    public static void logEntryPoint(Context context, String entryPoint) {
        Logger.info(TAG, "entry_point=" + entryPoint);
    }

    public static void reportPermissionGranted(Context context) {
        Logger.info(TAG, "permission_granted");
    }

    public static void onShakeBoostDisabled(Context context) {
        Logger.info(TAG, "shake_boost_disabled");
    }
}
