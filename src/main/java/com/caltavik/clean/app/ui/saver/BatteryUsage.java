/*
 * Immutable apart from the public system flag. compareTo orders by percent descending, so sorting
 * a list puts the largest drain first.
 */
package com.caltavik.clean.app.ui.saver;

import android.graphics.drawable.Drawable;

/**
 * A running app with its estimated share, in percent, of the background battery drain; the
 * highest share sorts first.
 */
public class BatteryUsage implements Comparable<BatteryUsage> {
    /**
     * AppScanner sets this from ApplicationInfo.FLAG_SYSTEM.
     */
    public boolean system;
    private final String packageName;
    private final String appName;
    private final Drawable icon;
    private final double percent;

    public BatteryUsage(String packageName, String appName, Drawable icon, double percent,
                        boolean system) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
        this.percent = percent;
        this.system = system;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public double getPercent() {
        return percent;
    }

    @Override
    public int compareTo(BatteryUsage other) {
        // The arguments are swapped to reverse the natural order: comparing 62.5 with 37.5 yields
        // a negative result, so 62.5 comes first.
        return Double.compare(other.percent, percent);
    }
}
