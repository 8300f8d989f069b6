/*
 * Supplies fixed int ids for the colour names the Pangle R aliases read; the class holds only
 * constants and computes nothing at run time.
 */
package app.res;

/**
 * Colour resource ids read by the Pangle R aliases (com.bytedance.sdk.openadsdk.component.*.R).
 * Every field is a compile-time int constant, so javac copies the number into each class that
 * reads it; after changing a value, recompile the readers. The values run without gaps in
 * ascending ASCII name order, one apart, from 2131103744 (0x7f061000) to 2131103793 (0x7f061031),
 * 50 entries. The start lies past every 0x7f06xxxx value in the app's R (original and rebuilt), so
 * no number is shared.
 */
public final class ColorIds {
    /**
     * Each later name adds one to the start, so the 50th name, tt_white, is 2131103744 + 49 =
     * 2131103793.
     */
    public static final int tt_cancle_bg = 2131103744;
    /**
     * Inserting a new name in its ASCII place shifts every later value by one. For example, a name
     * between tt_divider and tt_download_app_name would move tt_white to 2131103794, and every
     * reader would need recompiling.
     */
    public static final int tt_divider = 2131103745;
    public static final int tt_download_app_name = 2131103746;
    public static final int tt_download_bar_background = 2131103747;
    /**
     * A name that extends another sorts right after it, so the _new form follows
     * tt_download_bar_background.
     */
    public static final int tt_download_bar_background_new = 2131103748;
    public static final int tt_download_text_background = 2131103749;
    public static final int tt_draw_btn_back = 2131103750;
    public static final int tt_full_screen_skip_bg = 2131103751;
    public static final int tt_header_font = 2131103752;
    public static final int tt_heise3 = 2131103753;
    public static final int tt_listview = 2131103754;
    public static final int tt_listview_press = 2131103755;
    public static final int tt_rating_comment = 2131103756;
    public static final int tt_rating_comment_vertical = 2131103757;
    public static final int tt_rating_star = 2131103758;
    public static final int tt_skip_red = 2131103759;
    public static final int tt_ssxinbaise4 = 2131103760;
    public static final int tt_ssxinbaise4_press = 2131103761;
    public static final int tt_ssxinheihui3 = 2131103762;
    public static final int tt_ssxinhongse1 = 2131103763;
    public static final int tt_ssxinmian1 = 2131103764;
    /**
     * In ASCII order '1' sorts before '6', so tt_ssxinmian11 and tt_ssxinmian15 take 2131103765
     * and 2131103766, ahead of tt_ssxinmian6 at 2131103767.
     */
    public static final int tt_ssxinmian11 = 2131103765;
    public static final int tt_ssxinmian15 = 2131103766;
    public static final int tt_ssxinmian6 = 2131103767;
    public static final int tt_ssxinmian7 = 2131103768;
    public static final int tt_ssxinmian8 = 2131103769;
    public static final int tt_ssxinxian11 = 2131103770;
    public static final int tt_ssxinxian11_selected = 2131103771;
    public static final int tt_ssxinxian3 = 2131103772;
    public static final int tt_ssxinxian3_press = 2131103773;
    public static final int tt_ssxinzi12 = 2131103774;
    public static final int tt_ssxinzi15 = 2131103775;
    public static final int tt_ssxinzi4 = 2131103776;
    public static final int tt_ssxinzi9 = 2131103777;
    public static final int tt_text_font = 2131103778;
    public static final int tt_titlebar_background_dark = 2131103779;
    public static final int tt_titlebar_background_ffffff = 2131103780;
    public static final int tt_titlebar_background_light = 2131103781;
    public static final int tt_trans_black = 2131103782;
    public static final int tt_trans_half_black = 2131103783;
    public static final int tt_transparent = 2131103784;
    /**
     * The underscore (95) sorts before 'b' (98), so tt_video_player_text and its _withoutnight
     * form come before tt_video_playerbg_color.
     */
    public static final int tt_video_player_text = 2131103785;
    public static final int tt_video_player_text_withoutnight = 2131103786;
    public static final int tt_video_playerbg_color = 2131103787;
    public static final int tt_video_shadow_color = 2131103788;
    public static final int tt_video_shaoow_color_fullscreen = 2131103789;
    public static final int tt_video_time_color = 2131103790;
    public static final int tt_video_traffic_tip_background_color = 2131103791;
    public static final int tt_video_transparent = 2131103792;
    public static final int tt_white = 2131103793;
}
