/*
 * Callbacks the scan presenter uses to push the running size, each finished category, and the
 * final total.
 */
package com.caltavik.clean.app.ui.junkclean.junkscan;

import com.caltavik.clean.app.ui.base.BaseView;
import com.caltavik.clean.core.junk.model.JunkType;

public interface JunkScanView extends BaseView {
    void onSizeUpdated(long totalSize);

    void onItemScanned(JunkType junkType);

    void onAllScanComplete(long totalSize);
}
