/*
 * Runs the startup screen's actions: showRateUs and loadMemoryState post their work to the main
 * thread through a handler, and sendFeedback starts a mail chooser at once. The handler is created
 * only in attachView, so attachView must be called before showRateUs or loadMemoryState.
 * detachView clears the view but keeps the handler, so a memory check still queued when the view
 * is cleared finds it null and does nothing.
 */
package com.caltavik.clean.app.ui.main.presenter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.caltavik.clean.app.ui.boost.MemoryUsageChecker;
import com.caltavik.clean.app.ui.main.contract.StartupPresenter;
import com.caltavik.clean.app.ui.main.contract.StartupView;
import com.caltavik.clean.app.ui.widgets.RateUsDialog;
import com.caltavik.clean.data.memorymodel.MemoryModel;
import com.caltavik.clean.utils.FileSizeUtils;
import com.caltavik.smooth.sweet.cleaner.R;

/**
 * Implements StartupPresenter: showRateUs shows the rate-us dialog, loadMemoryState shows memory
 * usage and sendFeedback opens an email chooser.
 */
public class FeedbackPresenter implements StartupPresenter {
    /**
     * Bound to the main looper, so posted work waits until the current UI message has finished.
     */
    private Handler handler;
    private StartupView view;

    @Override
    public void attachView(StartupView startupView) {
        this.view = startupView;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void showRateUs(final FragmentActivity activity) {
        this.handler.post(new Runnable() {
            public void run() {
                // The activity is captured when showRateUs is called but checked only when the
                // post runs; if it is null, no dialog is shown.
                if (activity != null) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    RateUsDialog.newInstance().show(fragmentManager, "show_rate_us");
                }
            }
        });
    }

    @Override
    public void loadMemoryState(Context context) {
        this.handler.post(new Runnable() {
            public void run() {
                // Stays 0 when MemoryModel has no memory info, so the checker is then asked about
                // 0 percent usage.
                int value = 0;
                // Checked inside the runnable because detachView may have cleared the view between
                // the post and its run.
                if (FeedbackPresenter.this.view != null) {
                    ActivityManager.MemoryInfo memInfo = MemoryModel.MEMORY_MODEL.getMemoryInfo();
                    if (memInfo != null) {
                        value = FileSizeUtils.toPercent(memInfo);
                    }

                    // The view receives only the checker's normal-or-not verdict, never the
                    // percentage itself.
                    FeedbackPresenter.this.view.showMemoryState(MemoryUsageChecker.getInstance().isNormalUsage(value));
                }
            }
        });
    }

    @Override
    public void requestPermission(Context context) {

    }

    @Override
    public void sendFeedback(final Context context) {
        // SENDTO with a mailto URI limits the choice to apps that handle mailto links. The chooser
        // title is read from a string resource.
        context.startActivity(Intent.createChooser(new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "support@example.com", null)), context.getString(R.string.f4)));
    }
}
