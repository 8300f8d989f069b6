/*
 * The presenter side of the app scan: a BasePresenter bound to AppScanView.
 */
package com.caltavik.clean.app.ui.saver.contract;

import com.caltavik.clean.app.ui.base.BasePresenter;

public interface AppScanPresenterContract extends BasePresenter<AppScanView> {
}
