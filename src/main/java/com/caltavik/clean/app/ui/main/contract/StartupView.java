package com.caltavik.clean.app.ui.main.contract;

import com.caltavik.clean.app.ui.base.BaseView;

/**
 * 主页开始界面展示
 */

public interface StartupView extends BaseView {
    /**
     * granted tells the view whether the checked permission is held.
     */
    void showPermissionState(boolean granted);
}
