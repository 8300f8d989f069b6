package com.mp.md.simple;

import com.caltavik.smooth.sweet.cleaner.R;

/**
 * Layout ids of the four CPU native ad layouts (res/layout/cpu_layout_0..3).
 */
public final class CpuLayouts {
    public static final int cpu_layout_0 = R.layout.cpu_layout_0;
    public static final int cpu_layout_1 = R.layout.cpu_layout_1;
    public static final int cpu_layout_2 = R.layout.cpu_layout_2;
    public static final int cpu_layout_3 = R.layout.cpu_layout_3;
}
