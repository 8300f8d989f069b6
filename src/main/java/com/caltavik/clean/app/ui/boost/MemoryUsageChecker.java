/*
 * A stateless, lazily created singleton. For example, isNormalUsage(79) returns true and
 * isNormalUsage(80) returns false.
 */
package com.caltavik.clean.app.ui.boost;

/**
 * Judges the memory use the home tools show: normal below 80 % used, due for a boost from there.
 */
public class MemoryUsageChecker {
    private static final int HIGH_USAGE_PERCENT = 80;
    private static MemoryUsageChecker instance;

    public static synchronized MemoryUsageChecker getInstance() {
        if (instance == null) {
            instance = new MemoryUsageChecker();
        }
        return instance;
    }

    /**
     * True while the used memory, in percent, is at a normal level.
     */
    public boolean isNormalUsage(int usedPercent) {
        return usedPercent < HIGH_USAGE_PERCENT;
    }
}
