package com.mp.md.simple;

/**
 * Layout ids of the four CPU native ad layouts. Compile-time constants in ascending name order,
 * one apart, from 2131496960 (0x7f0c1000), past app.res.LayoutIds and every 0x7f0cxxxx value in
 * the app's R. No such layout is packaged yet, so inflating one fails.
 */
public final class CpuLayouts {
    public static final int cpu_layout_0 = 2131496960;
    public static final int cpu_layout_1 = 2131496961;
    public static final int cpu_layout_2 = 2131496962;
    public static final int cpu_layout_3 = 2131496963;
}
