/*
 * View callbacks a boost presenter forwards: scan completion, boost progress in two forms, and
 * boost finish.
 */
package com.caltavik.clean.app.ui.boost.contract;

import com.caltavik.clean.app.ui.base.BaseView;

public interface BoostView extends BaseView {
    void onBoostFinished();

    void onBoostInProgress(int progress, int totalCount);

    void onBoostProgress(int bgProgress, int fgProgress);

    void onScanComplete();
}
