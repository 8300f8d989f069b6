/*
 * The view side of the function area: a presenter pushes lists of function items into the main,
 * recent and hot sections through these callbacks.
 */
package com.caltavik.clean.app.ui.main.contract;

import com.caltavik.clean.app.ui.base.BaseView;
import com.caltavik.clean.app.ui.main.model.FunctionItem;

import java.util.List;

/**
 * 更新功能区域视图
 */

public interface FunctionView extends BaseView {
    /**
     * The memory state arrives as a single boolean flag, not as sizes.
     */
    void showMemoryState(boolean normal);

    /**
     * 展示功能区域
     */
    void showFunctions(List<FunctionItem> list);

    /**
     * 展示最近使用的功能
     */
    void showRecentFunctions(List<FunctionItem> list);

    /**
     * 展示热门应用
     */
    void showHotFunctions(List<FunctionItem> list);
}
