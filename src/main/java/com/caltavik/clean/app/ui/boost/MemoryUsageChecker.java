package com.caltavik.clean.app.ui.boost;

/**
 * Judges the memory use the home tools show: normal below 80 % used, due for a boost from there.
 */
public class MemoryFormatter {
    private static final int HIGH_USAGE_PERCENT = 80;
    private static MemoryFormatter instance;

    public static synchronized MemoryFormatter getInstance() {
        if (instance == null) {
            instance = new MemoryFormatter();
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
