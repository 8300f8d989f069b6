/*
 * A lazily created singleton wraps one private SharedPreferences file, with typed getters and
 * setters over fixed keys and a default for each key never written. Writes use apply, which
 * updates the in-memory values at once and saves to disk in the background, so a read right after
 * a write sees the new value. Some values are timestamps that are compared with the current clock
 * to decide whether a recent boost or battery save still counts.
 */
package com.caltavik.clean.data.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltavik.clean.CleanerApp;

/**
 * The app's settings and running state, kept in the "settings" preferences file that the settings
 * screen edits.
 */
public class AppSettings {
    private static AppSettings instance;
    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads cannot each create an instance.
     */
    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings(CleanerApp.getContext());
        }
        return instance;
    }

    public void putLong(String key, long value) {
        // Each call makes and applies its own editor; recordJunkClean and setLastBoostedSize put
        // several keys in one editor instead.
        prefs.edit().putLong(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean isAdvancedPageVisited() {
        return prefs.getBoolean("advanced_page_visited", false);
    }

    public void setAdvancedPageVisited(boolean visited) {
        putBoolean("advanced_page_visited", visited);
    }

    public boolean shouldCreateShortcut() {
        // Defaults to true, so a shortcut is wanted until the setting is turned off.
        return prefs.getBoolean("create_shortcut", true);
    }

    public boolean isShortcutCreated() {
        return prefs.getBoolean("shortcut_created", false);
    }

    public void setShortcutCreated(boolean created) {
        putBoolean("shortcut_created", created);
    }

    /**
     * The home tab's last visit to the clean entry.
     */
    public void recordCleanTime() {
        putLong("home_clean_time", System.currentTimeMillis());
    }

    public boolean isSetupComplete() {
        return prefs.getBoolean("setup_complete", false);
    }

    public boolean hasPendingAction() {
        return prefs.getBoolean("pending_action", false);
    }

    public void setPendingAction(boolean pending) {
        putBoolean("pending_action", pending);
    }

    public boolean hasPendingSetting() {
        return prefs.getBoolean("pending_setting", false);
    }

    public void setPendingSetting(boolean pending) {
        putBoolean("pending_setting", pending);
    }

    public void setSettingApplied(boolean applied) {
        putBoolean("setting_applied", applied);
    }

    public boolean isAppScanFinished() {
        return prefs.getBoolean("app_scan_finished", false);
    }

    public void setAppScanFinished(boolean finished) {
        putBoolean("app_scan_finished", finished);
    }

    public long getLastJunkScanTime() {
        return prefs.getLong("last_junk_scan_time", 0);
    }

    public long getLastCleanTime() {
        return prefs.getLong("last_clean_time", 0);
    }

    public long getTotalCleanedSize() {
        return prefs.getLong("total_cleaned_size", 0);
    }

    /**
     * Records a junk clean: its time and the bytes it freed, added to the total.
     */
    public void recordJunkClean(long cleanedSize) {
        // The stored total is read and then added to; for example, a stored 500,000,000 plus
        // 120,000,000 cleaned stores 620,000,000.
        prefs.edit().putLong("last_clean_time", System.currentTimeMillis())
                .putLong("total_cleaned_size", getTotalCleanedSize() + cleanedSize)
                .putLong("last_cleaned_size", cleanedSize)
                .apply();
    }

    public boolean isPhoneBoosted() {
        // 3 × 60 × 1000 = 180,000 ms, so this is true for three minutes after setLastBoostedSize.
        // With no boost recorded, the default 0 makes the difference far larger, so it is false.
        return System.currentTimeMillis() - prefs.getLong("last_boost_time", 0) < 3 * 60 * 1000;
    }

    public long getTotalBoosted() {
        return prefs.getLong("total_boosted", 0);
    }

    public void setTotalBoosted(long bytes) {
        putLong("total_boosted", bytes);
    }

    public long getLastBoostedSize() {
        return prefs.getLong("last_boosted_size", 0);
    }

    /**
     * Records a finished boost: the bytes it freed and its time, which isPhoneBoosted reads.
     */
    public void setLastBoostedSize(long bytes) {
        prefs.edit().putLong("last_boosted_size", bytes)
                .putLong("last_boost_time", System.currentTimeMillis())
                .apply();
    }

    /**
     * The battery saver scans again once three minutes have passed since its last save.
     */
    public boolean isScanRequired() {
        // Uses strictly greater than 180,000 ms. With no save recorded, the default 0 makes this
        // true, so the first check asks for a scan.
        return System.currentTimeMillis() - prefs.getLong("last_saver_time", 0) > 3 * 60 * 1000;
    }

    /**
     * Records the time of a battery save.
     */
    public void recordCleanAction() {
        putLong("last_saver_time", System.currentTimeMillis());
    }

    public boolean isNotificationEnabled() {
        return prefs.getBoolean("enable_notification", true);
    }

    public boolean isShakeBoostEnabled() {
        return prefs.getBoolean("shake_boost_enable", false);
    }

    public boolean isUninstallCleanEnabled() {
        return prefs.getBoolean("uninstall_clean_enable", true);
    }

    public boolean isInstallAppLockEnabled() {
        return prefs.getBoolean("install_applock_enable", true);
    }

    public boolean isAutoBoostEnabled() {
        return prefs.getBoolean("enable_auto_boost", false);
    }

    /**
     * The time of the first launch; the first call records it.
     */
    public long getFirstLaunchTime() {
        // contains separates a time that was never recorded from a stored value. The write uses
        // apply, so the getLong right after it already sees the time and its default is not used.
        if (!prefs.contains("first_launch_time")) {
            putLong("first_launch_time", System.currentTimeMillis());
        }
        return prefs.getLong("first_launch_time", System.currentTimeMillis());
    }

    /**
     * The temp_unit list stores "0" for Celsius (the default) and "1" for Fahrenheit.
     */
    public boolean isFahrenheit() {
        // Any value other than "1", including a missing key, reads as Celsius.
        return "1".equals(prefs.getString("temp_unit", "0"));
    }
}
