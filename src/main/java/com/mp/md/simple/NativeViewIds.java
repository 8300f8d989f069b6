package com.mp.md.simple;

/**
 * View ids of the CPU native ad layouts ({@link CpuLayouts}). Compile-time constants in ascending
 * ASCII name order, one apart, from 2131300608 (0x7f091100), past app.res.ViewIds and every
 * 0x7f09xxxx id in the app's R.
 */
public final class NativeViewIds {
    public static final int native_action_btn = 2131300608;
    public static final int native_ad_choices_container = 2131300609;
    public static final int native_detail = 2131300610;
    public static final int native_icon = 2131300611;
    public static final int native_image_cover = 2131300612;
    public static final int native_media_cover = 2131300613;
    public static final int native_social = 2131300614;
    public static final int native_sub_title = 2131300615;
    public static final int native_title = 2131300616;
}
