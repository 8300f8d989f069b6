/*
 * Relays MemoryModel's running-app scan to an AppScanView on the main thread. attachView stores
 * the view, creates a main-looper handler, registers as listener and starts the scan, so attaching
 * is what triggers a scan. Each listener callback posts a task that forwards to the view only if
 * it is still attached, and detachView clears the view and unregisters.
 */
package com.caltavik.clean.app.ui.saver.presenter;

import android.os.Handler;
import android.os.Looper;

import com.caltavik.clean.app.ui.saver.contract.AppScanPresenterContract;
import com.caltavik.clean.app.ui.saver.contract.AppScanView;
import com.caltavik.clean.data.memorymodel.AppScanListener;
import com.caltavik.clean.data.memorymodel.MemoryModel;
import com.caltavik.clean.data.memorymodel.RunningAppInfo;
import com.caltavik.clean.utils.log.Logger;

public class AppScanPresenter implements AppScanPresenterContract, AppScanListener {

    private AppScanView view;
    private Handler mainHandler;

    @Override
    public void attachView(AppScanView view) {
        this.view = view;
        // The handler and listener are set up before startAppScan, so a callback fired right away
        // has a handler to post through and onAppScanStart reaches this listener.
        mainHandler = new Handler(Looper.getMainLooper());
        MemoryModel.MEMORY_MODEL.addAppScanListener(this);
        MemoryModel.MEMORY_MODEL.startAppScan();
    }

    @Override
    public void onAppScanFinished() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view!= null) {
                    view.onAppScanFinished();
                }
            }
        });

        Logger.debug("AppScanPresenter", "onAppScanFinished...");
    }

    @Override
    public void onAppScanStart() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view!= null) {
                    view.onAppScanStart();
                }
            }
        });

        Logger.debug("AppScanPresenter", "onAppScanStart...");
    }

    @Override
    public void onAppScanning(RunningAppInfo appInfo) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view!= null) {
                    // appInfo is captured by the posted task and delivered later, in the order the
                    // tasks were posted.
                    view.onAppScanning(appInfo);
                }
            }
        });
        Logger.debug("AppScanPresenter", "onAppScanning...");
    }


    @Override
    public void detachView() {
        // Tasks posted later find the view null and do nothing.
        this.view = null;
        MemoryModel.MEMORY_MODEL.removeAppScanListener(this);
    }
}
