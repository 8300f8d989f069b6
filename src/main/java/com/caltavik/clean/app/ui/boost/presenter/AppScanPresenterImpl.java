/*
 * Bridges the shared MemoryModel app scan to an AppScanView. Attaching registers this object as a
 * scan listener and starts a scan, and each scan callback is re-posted to the main looper before
 * it reaches the view. Detaching clears the view and unregisters, so runnables already queued find
 * a null view and skip it. The apps chosen on this screen go to the AppSelectionManager singleton,
 * which BoostPresenterImpl.killSelectedApps later reads back.
 */
package com.caltavik.clean.app.ui.boost.presenter;

import android.os.Handler;
import android.os.Looper;

import com.caltavik.clean.app.ui.boost.AppSelectionManager;
import com.caltavik.clean.app.ui.boost.contract.AppScanPresenter;
import com.caltavik.clean.app.ui.boost.contract.AppScanView;
import com.caltavik.clean.app.ui.main.event.RefreshEvent;
import com.caltavik.clean.data.memorymodel.AppScanListener;
import com.caltavik.clean.data.memorymodel.MemoryModel;
import com.caltavik.clean.data.memorymodel.RunningAppInfo;
import com.caltavik.clean.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AppScanPresenterImpl implements AppScanPresenter, AppScanListener {
    private AppScanView appScanView;
    /**
     * Main-looper handler created in attachView; every scan callback posts through it, so
     * attachView must run before any of them.
     */
    private Handler mainHandler;

    @Override
    public void attachView(AppScanView view) {
        this.appScanView = view;
        // The handler is created before the listener is registered, so a callback arriving right
        // after registration already has a handler to post to.
        this.mainHandler = new Handler(Looper.getMainLooper());
        MemoryModel.MEMORY_MODEL.addAppScanListener(this);
        MemoryModel.MEMORY_MODEL.startAppScan();
    }

    @Override
    public void setSelectedApps(List<RunningAppInfo> selectedApps) {
        // Replaces the shared selection that the boost screen's killSelectedApps reads back.
        AppSelectionManager.getInstance().setSelectedApps(selectedApps);
    }

    @Override
    public void onAppScanFinished() {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable, not before posting, because detachView may clear
                // the view between the post and the run.
                if (AppScanPresenterImpl.this.appScanView != null) {
                    AppScanPresenterImpl.this.appScanView.onAppScanFinished();
                }
            }
        });
        Logger.debug("AppScanPresenter", "onAppScanFinished...");
    }

    @Override
    public void onAppScanStart() {
        this.mainHandler.post(() -> {
            if (this.appScanView != null) {
                this.appScanView.onAppScanStart();
            }
        });
        Logger.debug("AppScanPresenter", "onAppScanStart...");
    }

    @Override
    public void onAppScanning(final RunningAppInfo info) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (AppScanPresenterImpl.this.appScanView != null) {
                    AppScanPresenterImpl.this.appScanView.onAppScanning(info);
                }
            }
        });
        Logger.debug("AppScanPresenter", "onAppScanning...");
    }

    @Override
    public void detachView() {
        // Clearing the view first makes runnables that are already posted skip it.
        this.appScanView = null;
        MemoryModel.MEMORY_MODEL.removeAppScanListener(this);
    }

    @Override
    public void postRefreshEvent() {
        // Delivered to whatever subscribers are registered on the default EventBus.
        EventBus.getDefault().post(new RefreshEvent());
    }
}
