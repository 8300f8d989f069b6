/*
 * View callbacks for an app scan's start, each scanned running app, and the scan's finish.
 */
package com.caltavik.clean.app.ui.boost.contract;

import com.caltavik.clean.app.ui.base.BaseView;
import com.caltavik.clean.data.memorymodel.RunningAppInfo;

public interface AppScanView extends BaseView {
    void onAppScanFinished();

    void onAppScanStart();

    void onAppScanning(RunningAppInfo info);
}
