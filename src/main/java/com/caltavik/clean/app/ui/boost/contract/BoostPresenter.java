/*
 * Presenter contract for boosting: killing the selected apps, then showing the result screen, each
 * given a Context.
 */
package com.caltavik.clean.app.ui.boost.contract;

import android.content.Context;

import com.caltavik.clean.app.ui.base.BasePresenter;

public interface BoostPresenter extends BasePresenter<BoostView> {
    void killSelectedApps(Context context);

    void showResult(Context context, boolean autoLive);
}
