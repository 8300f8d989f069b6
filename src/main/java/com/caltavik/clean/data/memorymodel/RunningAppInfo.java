/*
 * A mutable record for one scanned app. The scan adds to memorySize while merging processes, and
 * selected starts true, so every found app is chosen until a caller clears it.
 */
package com.caltavik.clean.data.memorymodel;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * A running app found by the scan, with the memory its processes use in KB.
 */
public class RunningAppInfo {
    public String packageName;
    public int memorySize;
    public boolean selected = true;
    public Drawable icon;
    private final ApplicationInfo applicationInfo;

    public RunningAppInfo(ApplicationInfo applicationInfo, int memorySize) {
        this.applicationInfo = applicationInfo;
        this.packageName = applicationInfo.packageName;
        this.memorySize = memorySize;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    @Override
    public String toString() {
        // For example, a selected package at 42000 KB prints as the package name followed by
        // "42000KB selected".
        return packageName + " " + memorySize + "KB" + (selected ? " selected" : "");
    }
}
