package com.mp.md.simple;

import com.caltavik.smooth.sweet.cleaner.R;

/**
 * View ids of the CPU native ad layouts ({@link CpuLayouts}).
 */
public final class NativeViewIds {
    public static final int native_action_btn = R.id.native_action_btn;
    public static final int native_ad_choices_container = R.id.native_ad_choices_container;
    public static final int native_detail = R.id.native_detail;
    public static final int native_icon = R.id.native_icon;
    public static final int native_image_cover = R.id.native_image_cover;
    public static final int native_media_cover = R.id.native_media_cover;
    public static final int native_social = R.id.native_social;
    public static final int native_sub_title = R.id.native_sub_title;
    public static final int native_title = R.id.native_title;
}
