/*
 * Presenter contract for the app-scan screen: it can post a refresh event and record the apps the
 * user selected.
 */
package com.caltavik.clean.app.ui.boost.contract;

import com.caltavik.clean.app.ui.base.BasePresenter;
import com.caltavik.clean.data.memorymodel.RunningAppInfo;

import java.util.List;

public interface AppScanPresenter extends BasePresenter<AppScanView> {
    void postRefreshEvent();

    void setSelectedApps(List<RunningAppInfo> apps);
}
