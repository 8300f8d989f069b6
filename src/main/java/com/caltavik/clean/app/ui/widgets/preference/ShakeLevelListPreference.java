/*
 * A ListPreference built from XML attributes, with one extra method that sets the summary to
 * whatever text the caller passes.
 */
package com.caltavik.clean.app.ui.widgets.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * The shake-boost sensitivity list; its summary names the chosen level.
 */
public class ShakeLevelListPreference extends ListPreference {
    public ShakeLevelListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateLevelSummary(String level) {
        setSummary(level);
    }
}
