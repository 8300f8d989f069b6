/*
 * View callbacks for the kill step: a count to show, then completion.
 */
package com.caltavik.clean.app.ui.saver.contract;

import com.caltavik.clean.app.ui.base.BaseView;

public interface BoostView extends BaseView {
    void showKillCount(int killCount);
    void onBoostFinished();
}
