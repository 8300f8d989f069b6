/*
 * Reports whether display density or the locale, screen-layout or UI-mode parts of the
 * configuration changed since the last check, and records the new values.
 */
package com.caltavik.clean.app.ui.appmanager.state;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

public class ConfigTracker {

    final Configuration lastConfig = new Configuration();
    int density;

    /**
     * The first call reports a change, since density starts at 0.
     */
    boolean hasConfigChanged(Resources res) {
        int changes = lastConfig.updateFrom(res.getConfiguration());
        // Changes to other configuration fields return false.
        if (density == res.getDisplayMetrics().densityDpi
                && (changes & (ActivityInfo.CONFIG_LOCALE | ActivityInfo.CONFIG_SCREEN_LAYOUT
                | ActivityInfo.CONFIG_UI_MODE)) == 0) {
            return false;
        }
        // Stored only when reporting a change, so the next call compares against this density.
        density = res.getDisplayMetrics().densityDpi;
        return true;
    }
}
