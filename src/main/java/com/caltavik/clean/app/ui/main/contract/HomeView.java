/*
 * Callbacks the home presenter uses to show junk and total sizes, loading, or an empty state.
 */
package com.caltavik.clean.app.ui.main.contract;

import com.caltavik.clean.app.ui.base.BaseView;

public interface HomeView extends BaseView {
    void showJunkSize(long size);
    void showLoading();
    void hideLoading();
    void showEmpty();
    void showTotalSize(long totalSize);
}
