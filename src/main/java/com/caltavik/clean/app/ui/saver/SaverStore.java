/*
 * Process-wide static state written by one screen and read by another: a private copy of the
 * chosen apps and an integer percent. clear resets only the list, so the percent keeps its last
 * value until set again.
 */
package com.caltavik.clean.app.ui.saver;

import com.caltavik.clean.data.memorymodel.RunningAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the battery saver's chosen apps and its saved percent from SaverFragment to
 * SaverPresenter.
 */
public class SaverStore {
    private static List<RunningAppInfo> selectedApps = new ArrayList<>();
    private static int savedPercent;

    public static void setSelectedApps(List<RunningAppInfo> apps) {
        // Copying keeps later edits to the caller's list out of the store.
        selectedApps = apps == null ? new ArrayList<>() : new ArrayList<>(apps);
    }

    /**
     * Never null; empty after clear.
     */
    public static List<RunningAppInfo> getSelectedApps() {
        return selectedApps;
    }

    public static void setSavedPercent(int percent) {
        savedPercent = percent;
    }

    public static int getSavedPercent() {
        return savedPercent;
    }

    public static void clear() {
        selectedApps = new ArrayList<>();
    }
}
