/*
 * Adds up the percent of each BatteryUsage and clamps the rounded sum for the battery saver.
 */
package com.caltavik.clean.utils;

import com.caltavik.clean.app.ui.saver.BatteryUsage;

import java.util.List;

/**
 * Sums what the battery saver saves.
 */
public class BatteryUsageUtils {
    /**
     * The share of the background drain, in percent, that the given apps take: their shares
     * added up and rounded up, at most 100.
     */
    public static int calculateSavedPercent(List<BatteryUsage> usages) {
        double sum = 0;
        if (usages != null) {
            for (BatteryUsage usage : usages) {
                sum += usage.getPercent();
            }
        }
        // E.g. 12.3 and 40.1 sum to 52.4 and give 53; a null or empty list gives 0, and a sum of
        // 130 gives 100.
        return (int) Math.min(100, Math.ceil(sum));
    }
}
