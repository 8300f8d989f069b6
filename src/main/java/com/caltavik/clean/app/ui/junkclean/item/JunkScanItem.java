/*
 * One row of the scan progress list: a junk category, its title and icon resource ids, and a flag
 * set once that category finishes.
 */
package com.caltavik.clean.app.ui.junkclean.item;

import com.caltavik.clean.core.junk.model.JunkType;

public class JunkScanItem {
    public final JunkType type;
    public final int titleResId;
    public final int iconResId;
    public boolean scanned = false;

    public JunkScanItem(JunkType type, int titleResId, int iconResId) {
        this.type = type;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }
}
