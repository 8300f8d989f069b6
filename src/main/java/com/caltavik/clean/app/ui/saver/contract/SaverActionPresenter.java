/*
 * Presenter for the kill step: it kills the stored selection and then opens the result screen,
 * driving a BoostView.
 */
package com.caltavik.clean.app.ui.saver.contract;

import android.content.Context;

import com.caltavik.clean.app.ui.base.BasePresenter;

public interface SaverActionPresenter extends BasePresenter<BoostView> {
    void killSelectedApps(Context context);
    void openCleanResult(Context context);
}
