package com.caltavik.clean.app.ui.main.contract;

import android.content.Context;

import com.caltavik.clean.app.ui.base.BasePresenter;

/**
 * 功能列表逻辑控制
 */

public interface FunctionPresenter extends BasePresenter<FunctionView>{
    /**
     * The Context arrives here, not through the view.
     */
    void loadMemoryState(Context context);
    void loadHotFunctions();

    void loadRecentFunctions();

    void loadFunctions();
}
