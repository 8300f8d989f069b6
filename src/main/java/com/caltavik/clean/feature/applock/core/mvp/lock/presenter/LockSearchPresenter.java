/*
 * Each search loads the lockable apps from the store on an io thread, keeps those whose label
 * contains the trimmed, lower-cased query, and delivers the list on the main thread.
 */
package com.caltavik.clean.feature.applock.core.mvp.lock.presenter;

import android.content.Context;

import com.caltavik.clean.app.ui.applock.databases.LockAppStore;
import com.caltavik.clean.app.ui.applock.databases.bean.CommLockInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Finds the launchable apps whose label contains the search text, off the main thread. A new
 * search drops the result of the one before.
 */
public class LockSearchPresenter {
    private final Context context;
    private Disposable pending;

    public interface ResultListener {
        void onResult(List<CommLockInfo> result);
    }

    public LockSearchPresenter(Context context) {
        // Holding the application context means a subscription that outlives the screen does not
        // keep the screen.
        this.context = context.getApplicationContext();
    }

    public void search(String text, ResultListener listener) {
        if (pending != null) {
            // Disposing the earlier subscription stops a slow older search from delivering after a
            // newer one.
            pending.dispose();
        }
        String query = text.trim().toLowerCase(Locale.getDefault());
        // Each label is lower-cased with the same default locale as the query, so the match
        // ignores case: "Cam" finds "Camera".
        pending = Observable.fromCallable(() -> {
            List<CommLockInfo> result = new ArrayList<>();
            for (CommLockInfo info : LockAppStore.getInstance(context).loadAppInfos()) {
                if (info.getAppName().toLowerCase(Locale.getDefault()).contains(query)) {
                    result.add(info);
                }
            }
            return result;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onResult);
    }
}
