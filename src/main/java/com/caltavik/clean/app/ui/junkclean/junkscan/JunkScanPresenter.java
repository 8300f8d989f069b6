/*
 * Presenter contract for the scan screen: start or join a scan, and release its work.
 */
package com.caltavik.clean.app.ui.junkclean.junkscan;

import com.caltavik.clean.app.ui.base.BasePresenter;

public interface JunkScanPresenter extends BasePresenter<JunkScanView> {
    void release();

    void onStart();
}
