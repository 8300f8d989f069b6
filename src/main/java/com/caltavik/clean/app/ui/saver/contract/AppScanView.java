/*
 * Callbacks a screen receives as a running-app scan starts, reports each app and finishes.
 */
package com.caltavik.clean.app.ui.saver.contract;

import com.caltavik.clean.app.ui.base.BaseView;
import com.caltavik.clean.data.memorymodel.RunningAppInfo;

public interface AppScanView extends BaseView {
    void onAppScanFinished();
    void onAppScanStart();
    void onAppScanning(RunningAppInfo appInfo);
}
