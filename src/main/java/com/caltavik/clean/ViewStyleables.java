package com.caltavik.clean;

import com.caltavik.smooth.sweet.cleaner.R;

/**
 * The attribute sets of the app's custom views, each in ascending id order as
 * obtainStyledAttributes needs.
 */
public class ViewStyleables {
    /**
     * [0] the arc's height, [1] how deep the arc bows into the bottom edge.
     */
    public static final int[] ArcRelativeLayout = {R.attr.arcHeight, R.attr.arcInnerDepth};
}
