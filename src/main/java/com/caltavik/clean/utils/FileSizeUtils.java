/*
 * Formats byte counts by repeated division by 1024, converts bytes to megabytes, and turns
 * ActivityManager.MemoryInfo into a used-memory percent.
 */
package com.caltavik.clean.utils;

import java.util.Locale;

/**
 * Turns byte counts into the number and the unit the screens show apart.
 */
public class FileSizeUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Returns {number, unit}, e.g. 1536 gives {"1.50", "KB"}.
     */
    public static String[] formatSize(long size) {
        double value = Math.max(size, 0);
        int unit = 0;
        // The loop stops at TB, so 2048 TB prints as "2048.00" TB; a negative size counts as 0 and
        // gives {"0", "B"}.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // A byte count has no fraction, so it prints whole; e.g. 512 gives "512".
        String number = unit == 0 ? String.valueOf((long) value)
                : String.format(Locale.US, "%.2f", value);
        return new String[]{number, UNITS[unit]};
    }

    /**
     * Bytes in megabytes.
     */
    public static float convertSize(long size) {
        return size / 1024f / 1024f;
    }

    /**
     * The used share of the memory, in percent; 0 when the total is unknown.
     */
    public static int toPercent(android.app.ActivityManager.MemoryInfo info) {
        if (info.totalMem <= 0) {
            return 0;
        }
        // E.g. a total of 4096 with 1024 available gives 3072 * 100 / 4096 = 75; the integer
        // division drops any fraction.
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }
}
