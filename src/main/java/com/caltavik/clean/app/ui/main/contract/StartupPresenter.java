package com.caltavik.clean.app.ui.main.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.caltavik.clean.app.ui.base.BasePresenter;

/**
 * 主页开始界面逻辑控制
 */

public interface StartupPresenter extends BasePresenter<StartupView>{
    /**
     * Each method takes its own Context. showRateUs is the only one that gets a
     * FragmentActivity.
     */
    void sendFeedback(Context context);
    void loadMemoryState(Context context);
    void requestPermission(Context context);
    void showRateUs(FragmentActivity activity);
}
