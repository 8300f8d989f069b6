/*
 * Switches launcher entries through PackageManager: disableDefaultLauncher turns off the
 * SplashActivity component, and enableAliasLauncher turns on the alias component named by this
 * package and ALIAS. isHideIconEnabled reads the config value that decides whether these calls are
 * made.
 */
package com.caltavik.clean.feature.common.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.caltavik.clean.app.ui.splash.SplashActivity;

/**
 * Hides the launcher icon: the default launcher entry is switched off and the alias that the
 * pinned shortcut opens is switched on.
 */
public class ShortcutHelper {
    private static final String ALIAS = "com.caltavik.smooth.sweet.cleaner.alias.SplashActivityTwo";

    public static boolean isHideIconEnabled(int hideAppIconConfig) {
        // Only 1 counts; 0 and any other value keep the icon.
        return hideAppIconConfig == 1;
    }

    public static void disableDefaultLauncher(Context context) {
        setEnabled(context, new ComponentName(context, SplashActivity.class), false);
    }

    public static void enableAliasLauncher(Context context) {
        setEnabled(context, new ComponentName(context.getPackageName(), ALIAS), true);
    }

    private static void setEnabled(Context context, ComponentName component, boolean enabled) {
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        context.getPackageManager().setComponentEnabledSetting(component,
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
