/*
 * Presenter for the home screen, bound to a HomeView, with lifecycle hooks plus loading and
 * refresh calls.
 */
package com.caltavik.clean.app.ui.main.contract;

import com.caltavik.clean.app.ui.base.BasePresenter;

public interface HomePresenter extends BasePresenter<HomeView> {
    void onStart();
    void loadFunctions();
    void onResume();
    void onStop();
    void onDestroy();

    /**
     * 刷新界面
     */
    void refresh();
}
