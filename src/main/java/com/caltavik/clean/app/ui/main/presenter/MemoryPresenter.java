/*
 * Feeds the function screen with item lists from a JsonItemSource and with a memory-usage verdict
 * from MemoryModel through MemoryUsageChecker. Every loader except loadRecentFunctions is posted
 * to the main looper, so those updates arrive after the current UI message. detachView clears only
 * the view, and posts still queued then find it null and do nothing.
 */
package com.caltavik.clean.app.ui.main.presenter;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caltavik.clean.app.ui.boost.MemoryUsageChecker;
import com.caltavik.clean.app.ui.main.contract.FunctionListSource;
import com.caltavik.clean.app.ui.main.contract.FunctionPresenter;
import com.caltavik.clean.app.ui.main.contract.FunctionView;
import com.caltavik.clean.app.ui.main.source.JsonItemSource;
import com.caltavik.clean.data.memorymodel.MemoryModel;
import com.caltavik.clean.utils.FileSizeUtils;

/**
 * attachView must run before the other methods, since it creates the handler and item source they
 * use. loadRecentFunctions shows primary items at once. loadHotFunctions posts tertiary items and
 * loadFunctions posts secondary ones.
 */
public class MemoryPresenter implements FunctionPresenter {

    /**
     * A new JsonItemSource is created on every attachView, and the same happens to the handler.
     */
    private FunctionListSource itemSource;
    private Handler handler;
    private FunctionView view;

    @Override
    public void loadRecentFunctions() {
        // Runs synchronously, unlike the other loaders. The null checks make calls before
        // attachView or after detachView do nothing.
        if (view!=null && itemSource!=null) {
            view.showRecentFunctions(itemSource.getPrimaryFunctions());
        }

    }

    @Override
    public void attachView(FunctionView view) {
        this.view = view;
        this.itemSource = new JsonItemSource();
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadMemoryState(Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    ActivityManager.MemoryInfo memInfo = MemoryModel.MEMORY_MODEL.getMemoryInfo();
                    // Stays 0 when MemoryModel has no memory info, so the checker then judges 0
                    // percent usage.
                    int value = 0;
                    if (memInfo != null) {
                        value = FileSizeUtils.toPercent(memInfo);
                    }
                    view.showMemoryState(MemoryUsageChecker.getInstance().isNormalUsage(value));
                }


            }
        });
    }

    @Override
    public void loadHotFunctions() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null && itemSource!= null) {
                    view.showHotFunctions(itemSource.getTertiaryFunctions());
                }
            }
        });
    }

    @Override
    public void detachView() {
        // The handler and item source are kept, and a later attachView replaces both.
        view = null;
    }

    @Override
    public void loadFunctions() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null && itemSource!= null) {
                    view.showFunctions(itemSource.getSecondaryFunctions());
                }
            }
        });
    }
}
