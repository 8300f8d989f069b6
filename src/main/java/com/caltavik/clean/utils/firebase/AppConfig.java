/*
 * Every getter opens the private "remote_config" SharedPreferences afresh and returns the value
 * stored under its key, or a built-in default. Values written to that file, as AdsTest does,
 * therefore take effect at the next call. ShortcutHelper.isHideIconEnabled interprets the
 * hide-icon value.
 */
package com.caltavik.clean.utils.firebase;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltavik.clean.CleanerApp;

/**
 * Stand-in for the remote-config service. Each getter reads the value last fetched into the local
 * "remote_config" cache and falls back to the default that ships with the app; nothing is fetched.
 */
public class AppConfig {
    private static SharedPreferences values() {
        // Nothing is cached here; getSharedPreferences is called on every read, so CleanerApp's
        // context must exist first.
        return CleanerApp.getContext().getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    /**
     * 0 keeps the launcher icon, 1 hides it behind the alias and a pinned shortcut.
     */
    public static int getHideAppIconConfig() {
        // ShortcutHelper.isHideIconEnabled treats any value other than 1 like 0.
        return values().getInt("hide_app_icon", 0);
    }

    public static boolean isAllowBackOnSplash() {
        return values().getBoolean("allow_back_on_splash", false);
    }

    public static boolean isMainInterEnabled() {
        // Defaults to true, unlike the other flags here, so the main interstitial stays on unless
        // the cache turns it off.
        return values().getBoolean("main_inter_enabled", true);
    }

    /**
     * The address the Wi-Fi speed test downloads its payload from.
     */
    public static String getSpeedTestUrl() {
        return values().getString("speed_test_url", "http://127.0.0.1:8080/speedtest");
    }

    public static boolean isAllowDialogCancelDirect() {
        return values().getBoolean("allow_dialog_cancel_direct", false);
    }

    /**
     * The function lists of the home tools tab, as JSON arrays that ItemJsonParser reads.
     */
    public static String getSecurityFunctions() {
        // Each default item sets useLocal with titleRes and iconRes and has no title or iconUrl,
        // so these items depend on the app's own resources being found.
        return values().getString("security_functions", "["
                + "{\"function\":\"app_lock\",\"useLocal\":true,\"titleRes\":\"home_fn_app_lock\",\"iconRes\":\"s2\"},"
                + "{\"function\":\"safe_photo\",\"useLocal\":true,\"titleRes\":\"home_fn_safe_photo\",\"iconRes\":\"s4\"},"
                + "{\"function\":\"notification_cleaner\",\"useLocal\":true,\"titleRes\":\"home_fn_notification_cleaner\",\"iconRes\":\"s3\"}]");
    }

    /**
     * Other apps offered in the tools tab (items with a packageName); none ship with the app.
     */
    public static String getConfiguredApps() {
        // "[]" parses to an empty list, so the tab offers no other apps until the cache holds
        // some.
        return values().getString("configured_apps", "[]");
    }

    public static String getOptimizeFunctions() {
        // Seven entries in the same shape; ItemJsonParser returns them in this order.
        return values().getString("optimize_functions", "["
                + "{\"function\":\"clean\",\"useLocal\":true,\"titleRes\":\"home_fn_clean\",\"iconRes\":\"s5\"},"
                + "{\"function\":\"boost\",\"useLocal\":true,\"titleRes\":\"home_fn_boost\",\"iconRes\":\"rz\"},"
                + "{\"function\":\"cooler\",\"useLocal\":true,\"titleRes\":\"home_fn_cooler\",\"iconRes\":\"s0\"},"
                + "{\"function\":\"saver\",\"useLocal\":true,\"titleRes\":\"home_fn_saver\",\"iconRes\":\"ry\"},"
                + "{\"function\":\"largefile\",\"useLocal\":true,\"titleRes\":\"home_fn_largefile\",\"iconRes\":\"s1\"},"
                + "{\"function\":\"app_manager\",\"useLocal\":true,\"titleRes\":\"home_fn_app_manager\",\"iconRes\":\"rx\"},"
                + "{\"function\":\"clipboard\",\"useLocal\":true,\"titleRes\":\"home_fn_clipboard\",\"iconRes\":\"s9\"}]");
    }
}
