/*
 * Callbacks in order: start, then one onAppScanning for each app found, then finished.
 */
package com.caltavik.clean.data.memorymodel;

/**
 * Hears a running-app scan on the main thread.
 */
public interface AppScanListener {
    void onAppScanStart();

    void onAppScanning(RunningAppInfo appInfo);

    void onAppScanFinished();
}
