/*
 * Holds static, synchronized state shared across the process: two relock settings and a map from
 * package to its last unlock time. isUnlocked combines these with the time the app was left to
 * decide whether it may open without asking again. Nothing is saved, so everything starts at zero
 * or empty in each new process.
 */
package com.caltavik.clean.feature.applock.core.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * The relock settings in memory (how long a left app stays unlocked, and whether turning the
 * screen off relocks) and the time each locked app was last unlocked.
 */
public class LockAutoManager {
    private static long apartMilliseconds;
    private static boolean autoScreenTime;
    private static final Map<String, Long> unlockTimes = new HashMap<>();

    public static synchronized void setApartMilliseconds(long milliseconds) {
        apartMilliseconds = milliseconds;
    }

    public static synchronized void setAutoScreenTime(boolean enabled) {
        autoScreenTime = enabled;
    }

    public static synchronized boolean isAutoScreenTime() {
        return autoScreenTime;
    }

    public static synchronized void setUnlockTime(String packageName, long time) {
        unlockTimes.put(packageName, time);
    }

    public static synchronized void clearUnlockTimes() {
        unlockTimes.clear();
    }

    /**
     * Whether the app is still unlocked: it was unlocked and has not been left since, or was left
     * (at leftTime, 0 if never) no longer than the apart time ago.
     */
    public static synchronized boolean isUnlocked(String packageName, long leftTime, long now) {
        Long unlockTime = unlockTimes.get(packageName);
        if (unlockTime == null) {
            return false;
        }
        // Example with an apart time of 5,000: an app unlocked at 100 and left at 200 is still
        // unlocked at now 4,000 (3,800 ≤ 5,000), but locked at now 6,000. With leftTime 0, any
        // recorded unlock time of 0 or more passes the first test.
        return unlockTime >= leftTime || now - leftTime <= apartMilliseconds;
    }
}
