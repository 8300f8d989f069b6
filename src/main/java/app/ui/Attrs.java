/*
 * Re-exports five AppCompat theme attribute ids from the app's R under the same names; the private
 * constructor keeps the holder from being instantiated.
 */
package app.ui;

import com.caltavik.smooth.sweet.cleaner.R;

/**
 * The AppCompat theme attributes ThemeUtils reads below API 21, as merged into the app's R.
 */
public final class Attrs {
    public static final int colorAccent = R.attr.colorAccent;
    public static final int colorControlActivated = R.attr.colorControlActivated;
    public static final int colorControlHighlight = R.attr.colorControlHighlight;
    public static final int colorControlNormal = R.attr.colorControlNormal;
    public static final int colorPrimary = R.attr.colorPrimary;

    private Attrs() {
    }
}
