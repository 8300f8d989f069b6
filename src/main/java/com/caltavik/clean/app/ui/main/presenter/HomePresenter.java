/*
 * Drives the home screen's background checks. refresh starts or stops MemoryModel's running-app
 * scan and, when allowed and stale, starts a junk scan through the shared JunkScanManager, with
 * this presenter as listener. The manager calls back onJunkFileFound for running totals and
 * onItemScanned, which shows the final size once the whole scan is complete. Negative sizes are
 * signals, not amounts: -1 when the app scan finishes, -2 when the last junk scan is recent. The
 * six category scan subscriptions share one CompositeDisposable: onStop clears it, and detachView
 * disposes it.
 */
package com.caltavik.clean.app.ui.main.presenter;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.caltavik.clean.app.ui.main.contract.HomeView;
import com.caltavik.clean.core.junk.JunkScanManager;
import com.caltavik.clean.core.junk.model.JunkFile;
import com.caltavik.clean.core.junk.model.JunkScanListener;
import com.caltavik.clean.core.junk.model.JunkType;
import com.caltavik.clean.data.settings.AppSettings;
import com.caltavik.clean.data.memorymodel.AppScanListener;
import com.caltavik.clean.data.memorymodel.MemoryModel;
import com.caltavik.clean.data.memorymodel.RunningAppInfo;
import com.caltavik.clean.utils.PermissionUtils;

import java.util.Date;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The contract interface has the same simple name as this class, so it is written fully qualified.
 */
public class HomePresenter implements com.caltavik.clean.app.ui.main.contract.HomePresenter,
        JunkScanListener {
    private HomeView view;
    private Context context;
    /**
     * True only when this presenter started the current scan. Only then is each reported file
     * passed back to setJunkFileChecked. It is false when joining a scan that was already running.
     */
    private boolean junkScanPending = false;
    /**
     * Holds the six category scan subscriptions, so one clear or dispose call cancels them all
     * together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public HomePresenter(Context context) {
        this.context = context;
    }


    /**
     * Each subscribe helper adds the disposable returned by the manager's category scan to the
     * shared composite.
     */
    private void subscribeTmpLogScan() {
        disposables.add(JunkScanManager.getInstance(this.context).scanTmpLog());
    }

    private void subscribeGalleryThumbScan() {
        disposables.add(JunkScanManager.getInstance(this.context).scanGalleryThumb());
    }

    private void subscribeObsoleteApkScan() {
        disposables.add(JunkScanManager.getInstance(this.context).scanObsoleteApk());
    }

    private void subscribeAdCacheScan() {
        disposables.add(JunkScanManager.getInstance(this.context).scanAdCache());
    }

    private void subscribeAppResidualScan() {
        disposables.add(JunkScanManager.getInstance(this.context).scanAppResidual());
    }

    private void subscribeAppCacheScan() {
        disposables.add(JunkScanManager.getInstance(this.context).scanAppCache());
    }

    @Override
    public void attachView(HomeView view) {
        this.view = view;
    }

    @Override
    public void loadFunctions() {
        if (this.view != null) {
            this.view.showLoading();
        }
    }

    @Override
    public void onStart() {
        if (this.view != null) {
            this.view.hideLoading();
        }
    }

    @Override
    public void onResume() {
        if (this.view != null) {
            this.view.showEmpty();
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStop() {
        // Clearing rather than disposing leaves the composite able to take the subscriptions of a
        // later refresh.
        CompositeDisposable composite = this.disposables;
        if (composite != null) {
            composite.clear();
        }
        JunkScanManager.getInstance(this.context.getApplicationContext()).reset();
    }

    @Override
    public void detachView() {
        // Once disposed, RxJava disposes at once anything added later, so category scans
        // subscribed after this are cancelled immediately.
        this.disposables.dispose();
        this.view = null;
    }

    @Override
    public void refresh() {
        Log.d("HomePresenter", "startBackgroundCheck");
        // The app scan runs only until AppSettings records it as finished. Until then, each
        // refresh registers a listener that reports -1 to the view when the scan ends.
        if (!AppSettings.getInstance().isAppScanFinished()) {
            MemoryModel.MEMORY_MODEL.addAppScanListener(new AppScanListener() {
                @Override
                public void onAppScanFinished() {
                    if (HomePresenter.this.view != null) {
                        HomePresenter.this.view.showJunkSize(-1L);
                    }
                }

                @Override
                public void onAppScanStart() {
                }

                @Override
                public void onAppScanning(RunningAppInfo appInfo) {

                }
            });
            MemoryModel.MEMORY_MODEL.startAppScan();
        } else {
            MemoryModel.MEMORY_MODEL.stopAppScan();
        }

        // Before Android O no permission is checked. From O on, a missing junk-clean permission
        // skips the junk step entirely and sends the view nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || PermissionUtils.hasJunkCleanPermission(this.context)) {
            // Rescan only when the last junk scan is older than three minutes.
            if (new Date().getTime() - AppSettings.getInstance().getLastJunkScanTime() > 180000) {
                // For example, a last scan 200000 ms ago exceeds 180000 and reaches here, while
                // one 100000 ms ago takes the else branch and shows -2.
                Log.d("HomePresenter", "need junk scan");
                // A scan already running is only joined as a listener, without reset or new
                // subscriptions, and its files are not marked checked.
                if (!JunkScanManager.getInstance(this.context.getApplicationContext()).isScanStarted()) {
                    this.junkScanPending = true;
                    // The listener is added after reset and before startScan, so it is registered
                    // before any result of the new scan arrives.
                    JunkScanManager.getInstance(this.context.getApplicationContext()).reset();
                    JunkScanManager.getInstance(this.context.getApplicationContext()).addListener(this);
                    JunkScanManager.getInstance(this.context.getApplicationContext()).startScan();
                    this.subscribeAppResidualScan();
                    this.subscribeObsoleteApkScan();
                    this.subscribeAppCacheScan();
                    this.subscribeAdCacheScan();
                    this.subscribeGalleryThumbScan();
                    this.subscribeTmpLogScan();
                    Log.d("HomePresenter", "start junk scan");
                } else {
                    this.junkScanPending = false;
                    JunkScanManager.getInstance(this.context.getApplicationContext()).addListener(this);
                }
            } else {
                Log.d("HomePresenter", "does not need junk scan");
                if (this.view != null) {
                    // -2 tells the view that the stored result is still recent; it is not a byte
                    // count.
                    this.view.showJunkSize(-2L);
                }
            }
        }
    }

    @Override
    public void onJunkFileFound(JunkFile file) {
        Log.d("HomePresenter", "onJunkInfoUpdate");
        if (this.view != null) {
            if (this.junkScanPending) {
                JunkScanManager.getInstance(this.context).setJunkFileChecked(file, true);
            }
            // The total is read again from the manager for every file, so the view shows a growing
            // running sum.
            this.view.showTotalSize(JunkScanManager.getInstance(this.context).getTotalSize());
        }
    }

    @Override
    public void onItemScanned(JunkType junkType) {
        Log.d("HomePresenter", "onScanComplete");
        if (this.view != null) {
            Log.d("HomePresenter", "mHomeView is not null.");
            // Runs after each category finishes, but the size is shown only once the manager
            // reports the whole scan complete; earlier calls show nothing.
            if (JunkScanManager.getInstance(this.context).isScanComplete()) {
                long totalSize = JunkScanManager.getInstance(this.context).getTotalSize();
                Log.d("HomePresenter", "isAllScanCompleted, size = " + totalSize);
                this.view.showJunkSize(totalSize);
            }
        }
    }
}
