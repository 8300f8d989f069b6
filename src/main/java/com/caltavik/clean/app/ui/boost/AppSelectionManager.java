/*
 * A process-wide singleton that keeps one list of running apps, created lazily under a lock.
 * Writers replace the whole list, and readers get that list back.
 */
package com.caltavik.clean.app.ui.boost;

import com.caltavik.clean.data.memorymodel.RunningAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the apps of the boost screen, each with its selected flag, until BoostPresenterImpl stops
 * the chosen ones.
 */
public class AppSelectionManager {
    private static AppSelectionManager instance;
    private List<RunningAppInfo> selectedApps = new ArrayList<>();

    public static synchronized AppSelectionManager getInstance() {
        if (instance == null) {
            instance = new AppSelectionManager();
        }
        return instance;
    }

    public void setSelectedApps(List<RunningAppInfo> apps) {
        // Only the list is copied; the RunningAppInfo objects are shared, so selected flags
        // changed later on those objects still show here. A null argument becomes an empty list.
        selectedApps = apps == null ? new ArrayList<>() : new ArrayList<>(apps);
    }

    /**
     * Never null; empty before the first choice.
     */
    public List<RunningAppInfo> getSelectedApps() {
        // The stored list itself is returned, so changes the caller makes to it show in later
        // reads.
        return selectedApps;
    }
}
