package com.caltavik.clean.app.ui.main.contract;

import com.caltavik.clean.app.ui.base.BaseView;

/**
 * 主页开始界面展示
 */

public interface StartupView extends BaseView {
    /**
     * normal tells the view whether memory use is at a normal level.
     */
    void showMemoryState(boolean normal);
}
