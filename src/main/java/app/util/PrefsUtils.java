/*
 * Wraps the "app_prefs" file in static getters and setters. Every write uses apply, so the value
 * is visible in memory at once and reaches disk later.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small SharedPreferences helpers for the tip and ad-event code, kept in the app's one key/value
 * file, "app_prefs" (the file PrefsManager uses).
 */
public class PrefsUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static boolean hasFlag(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setFlag(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as 0, so callers cannot tell an unset time from a stored 0.
     */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
