/*
 * Holds named int constants so other code can refer to each value by a readable name instead of
 * the raw number. Every constant is public, static and final, so callers share them read-only;
 * there is no mutable state and no call order to respect. The values climb by exactly one per
 * declaration from the first constant to the last, so each name maps to a distinct number.
 */
package app.res;

/**
 * Because each field is a compile-time constant, javac copies its value into every class that
 * reads it, so changing a value here only takes effect in callers that are recompiled too.
 */
public final class LayoutIds {
    /**
     * This is the first value in the run, and each later constant adds its position:
     * tt_activity_website is the twelfth constant and holds 2131493177 + 11 = 2131493188.
     */
    public static final int tt_activity_full_video = 2131493177;
    public static final int tt_activity_full_video_new_bar_3_style = 2131493178;
    public static final int tt_activity_full_video_newstyle = 2131493179;
    public static final int tt_activity_reward_and_full_video_bar = 2131493180;
    public static final int tt_activity_reward_and_full_video_new_bar = 2131493181;
    public static final int tt_activity_reward_video_newstyle = 2131493182;
    public static final int tt_activity_rewardvideo = 2131493183;
    public static final int tt_activity_rewardvideo_new_bar_3_style = 2131493184;
    public static final int tt_activity_ttlandingpage = 2131493185;
    public static final int tt_activity_ttlandingpage_playable = 2131493186;
    public static final int tt_activity_videolandingpage = 2131493187;
    public static final int tt_activity_website = 2131493188;
    /**
     * The constants from here through tt_backup_insert_layout3_2_image_1_1 share the tt_backup_
     * prefix and keep the same step of one, ending at 2131493211.
     */
    public static final int tt_backup_ad = 2131493189;
    public static final int tt_backup_ad1 = 2131493190;
    public static final int tt_backup_ad2 = 2131493191;
    public static final int tt_backup_ad_round_top_right = 2131493192;
    public static final int tt_backup_banner_layout1 = 2131493193;
    public static final int tt_backup_banner_layout2 = 2131493194;
    public static final int tt_backup_banner_layout3 = 2131493195;
    public static final int tt_backup_banner_layout4 = 2131493196;
    public static final int tt_backup_banner_layout4_video = 2131493197;
    public static final int tt_backup_draw = 2131493198;
    public static final int tt_backup_feed_horizontal = 2131493199;
    public static final int tt_backup_feed_img_group = 2131493200;
    public static final int tt_backup_feed_img_small = 2131493201;
    public static final int tt_backup_feed_vertical = 2131493202;
    public static final int tt_backup_feed_video = 2131493203;
    public static final int tt_backup_full_reward = 2131493204;
    public static final int tt_backup_insert_layout1 = 2131493205;
    public static final int tt_backup_insert_layout2 = 2131493206;
    public static final int tt_backup_insert_layout2_3 = 2131493207;
    public static final int tt_backup_insert_layout2_image_1_1 = 2131493208;
    public static final int tt_backup_insert_layout3 = 2131493209;
    public static final int tt_backup_insert_layout3_2_image_191_1 = 2131493210;
    public static final int tt_backup_insert_layout3_2_image_1_1 = 2131493211;
    public static final int tt_browser_download_layout = 2131493212;
    public static final int tt_browser_titlebar = 2131493213;
    public static final int tt_browser_titlebar_for_dark = 2131493214;
    public static final int tt_custom_dailog_layout = 2131493215;
    public static final int tt_dialog_listview_item = 2131493216;
    public static final int tt_dislike_dialog_layout = 2131493217;
    public static final int tt_insert_ad_layout = 2131493218;
    public static final int tt_install_dialog_layout = 2131493219;
    public static final int tt_native_video_ad_view = 2131493220;
    public static final int tt_native_video_img_cover_layout = 2131493221;
    /**
     * The names in this pair differ only in their numeric suffix, yet they still get separate
     * adjacent values, 2131493222 and 2131493223.
     */
    public static final int tt_pangle_ad_banner_layout_600_150 = 2131493222;
    public static final int tt_pangle_ad_banner_layout_600_300 = 2131493223;
    public static final int tt_pangle_ad_instersitial_layout_2_3 = 2131493224;
    public static final int tt_pangle_ad_instersitial_layout_3_2 = 2131493225;
    public static final int tt_pangle_ad_instersitial_layout_3_2_1_1 = 2131493226;
    public static final int tt_pangle_native_image_video_layout = 2131493227;
    public static final int tt_playable_loading_layout = 2131493228;
    public static final int tt_privacy_dialog = 2131493229;
    public static final int tt_splash_view = 2131493230;
    public static final int tt_top_full_1 = 2131493231;
    public static final int tt_top_reward_1 = 2131493232;
    public static final int tt_top_reward_dislike_2 = 2131493233;
    public static final int tt_video_ad_cover_layout = 2131493234;
    public static final int tt_video_detail_layout = 2131493235;
    public static final int tt_video_draw_btn_layout = 2131493236;
    public static final int tt_video_play_layout_for_live = 2131493237;
    public static final int tt_video_traffic_tip = 2131493238;
    /**
     * This is the last value in the run: 2131493239 − 2131493177 = 62, which matches the 63
     * constants declared from the first to here, so the sequence has no gaps.
     */
    public static final int tt_video_traffic_tips_layout = 2131493239;
}
