/*
 * Converts the display height from pixels to dp to decide whether the screen is tall enough for
 * the ad.
 */
package com.caltavik.clean.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen-size checks.
 */
public class DimenUtils {
    /**
     * A screen at least 600dp tall has room for the home ad below the main button.
     */
    public static boolean canShowAd(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // E.g. 1920 px at density 3.0 is 640 dp, which gives true; 1280 px at density 2.5 is 512
        // dp, which gives false.
        return dm.heightPixels / dm.density >= 600;
    }
}
