/*
 * Drives a junk scan through the shared JunkScanManager and relays its progress to the attached
 * view. onStart either joins a scan already under way, or resets the manager, registers as its
 * listener, starts the scan and adds six per-category subscriptions to one composite. The manager
 * then calls back onJunkFileFound and onItemScanned. detachView and release both dispose that
 * composite, and release also releases the manager.
 */
package com.caltavik.clean.app.ui.junkclean.junkscan;

import android.content.Context;

import com.caltavik.clean.core.junk.JunkScanManager;
import com.caltavik.clean.core.junk.model.JunkFile;
import com.caltavik.clean.core.junk.model.JunkScanListener;
import com.caltavik.clean.core.junk.model.JunkType;

import io.reactivex.disposables.CompositeDisposable;

public class JunkScanPresenterImpl implements JunkScanPresenter, JunkScanListener {

    private JunkScanView view;
    /**
     * True only when this presenter started the scan; it decides whether found files are marked
     * checked.
     */
    private boolean scanning = false;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Context context;

    public JunkScanPresenterImpl(Context context) {
        this.context = context;
    }

    private void subscribeCacheSize() {
        // Each subscription's Disposable goes into the shared composite, so release and detachView
        // can cancel all six at once.
        disposables.add(JunkScanManager.getInstance(context).scanAppCache());
    }

    private void subscribeResidualSize() {
        disposables.add(JunkScanManager.getInstance(context).scanAppResidual());
    }

    private void subscribeAdSize() {
        disposables.add(JunkScanManager.getInstance(context).scanAdCache());
    }

    private void subscribeApkSize() {
        disposables.add(JunkScanManager.getInstance(context).scanObsoleteApk());
    }

    private void subscribeThumbSize() {
        disposables.add(JunkScanManager.getInstance(context).scanGalleryThumb());
    }

    private void subscribeLogSize() {
        disposables.add(JunkScanManager.getInstance(context).scanTmpLog());
    }

    @Override
    public void attachView(JunkScanView view) {
        this.view = view;

    }

    @Override
    public void onItemScanned(JunkType type) {
        if (view != null) {
            view.onItemScanned(type);
            // Completion is checked after each category, so the final total is reported from the
            // category callback that finds the scan complete.
            boolean allComplete = JunkScanManager.getInstance(context).isScanComplete();
            if (allComplete) {
                long totalSize = JunkScanManager.getInstance(context).getTotalSize();
                view.onAllScanComplete(totalSize);
            }
        }
    }

    @Override
    public void release() {
        if (disposables != null) {
            disposables.dispose();
        }
        JunkScanManager.getInstance(context.getApplicationContext()).release();
    }

    @Override
    public void onJunkFileFound(JunkFile junkFile) {
        // Files are pre-checked only in a scan this presenter started; a joined scan reports the
        // size without changing check state.
        if (scanning) {
            JunkScanManager.getInstance(context).setJunkFileChecked(junkFile, true);
        }
        // The total is read back from the manager for every found file, so the shown figure covers
        // files from all categories.
        if (view != null) {
            view.onSizeUpdated(JunkScanManager.getInstance(context).getTotalSize());
        }
    }

    @Override
    public void onStart() {
        // An already started scan is only listened to, and scanning keeps whether this presenter
        // started it; otherwise a fresh scan is started.
        if (JunkScanManager.getInstance(context.getApplicationContext()).isScanStarted()) {
            JunkScanManager.getInstance(context.getApplicationContext()).addListener(JunkScanPresenterImpl.this);
        } else {
            scanning = true;
            JunkScanManager.getInstance(context.getApplicationContext()).reset();
            JunkScanManager.getInstance(context.getApplicationContext()).addListener(this);
            JunkScanManager.getInstance(context.getApplicationContext()).startScan();
            subscribeResidualSize();
            subscribeApkSize();
            subscribeCacheSize();
            subscribeAdSize();
            subscribeThumbSize();
            subscribeLogSize();
        }

    }

    @Override
    public void detachView() {
        disposables.dispose();
        view = null;
    }
}
