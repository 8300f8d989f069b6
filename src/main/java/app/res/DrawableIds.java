/*
 * Maps 119 drawable names to int identifiers that rise by exactly one per constant, from
 * 2131231592 to 2131231710, with the names in ascending character order. Each field is a static
 * final int set from a literal, so it is a compile-time constant. The Java compiler copies the
 * value into any class that reads it, and a changed value only reaches that class once that class
 * is recompiled. Nothing here holds state or runs logic; callers read a field and pass the number
 * on.
 */
package app.res;

/**
 * Declared final so it cannot be subclassed; since no constructor is written, Java supplies a
 * public no-argument one, but an instance carries no fields of its own.
 */
public final class DrawableIds {
   /**
    * First value of the run; each later field is one greater, so the last one is 2131231592 + 118
    * = 2131231710.
    */
   public static final int tt_ad_backup_bg_top_right = 2131231592;
   public static final int tt_ad_backup_bk = 2131231593;
   public static final int tt_ad_backup_bk2 = 2131231594;
   public static final int tt_ad_cover_btn_begin_bg = 2131231595;
   public static final int tt_ad_cover_btn_draw_begin_bg = 2131231596;
   public static final int tt_ad_download_progress_bar_horizontal = 2131231597;
   public static final int tt_ad_logo = 2131231598;
   public static final int tt_ad_logo_background = 2131231599;
   public static final int tt_ad_logo_reward_full = 2131231600;
   public static final int tt_ad_logo_small = 2131231601;
   public static final int tt_ad_skip_btn_bg = 2131231602;
   /**
    * tt_back_video (2131231603) sorts before tt_backup_btn_1 (2131231604) because the underscore
    * character comes ahead of lowercase letters, the same character order used for the whole list.
    */
   public static final int tt_back_video = 2131231603;
   public static final int tt_backup_btn_1 = 2131231604;
   public static final int tt_backup_btn_2 = 2131231605;
   public static final int tt_browser_download_selector = 2131231606;
   public static final int tt_browser_progress_style = 2131231607;
   public static final int tt_circle_solid_mian = 2131231608;
   public static final int tt_close_move_detail = 2131231609;
   public static final int tt_close_move_details_normal = 2131231610;
   public static final int tt_close_move_details_pressed = 2131231611;
   public static final int tt_comment_tv = 2131231612;
   public static final int tt_custom_dialog_bg = 2131231613;
   public static final int tt_detail_video_btn_bg = 2131231614;
   /**
    * The tt_dislike_ names hold the eight values 2131231615 through 2131231622, kept together by
    * the name ordering.
    */
   public static final int tt_dislike_bottom_seletor = 2131231615;
   public static final int tt_dislike_cancle_bg_selector = 2131231616;
   public static final int tt_dislike_dialog_bg = 2131231617;
   public static final int tt_dislike_icon = 2131231618;
   public static final int tt_dislike_icon2 = 2131231619;
   public static final int tt_dislike_middle_seletor = 2131231620;
   public static final int tt_dislike_top_bg = 2131231621;
   public static final int tt_dislike_top_seletor = 2131231622;
   public static final int tt_download_corner_bg = 2131231623;
   public static final int tt_draw_back_bg = 2131231624;
   public static final int tt_enlarge_video = 2131231625;
   public static final int tt_forward_video = 2131231626;
   public static final int tt_install_bk = 2131231627;
   public static final int tt_install_btn_bk = 2131231628;
   /**
    * tt_leftbackbutton precedes tt_leftbackicon because b sorts before i, and every tt_leftback
    * name precedes the tt_lefterback names because b sorts before e.
    */
   public static final int tt_leftbackbutton_titlebar_photo_preview = 2131231629;
   public static final int tt_leftbackicon_selector = 2131231630;
   public static final int tt_leftbackicon_selector_for_dark = 2131231631;
   public static final int tt_lefterbackicon_titlebar = 2131231632;
   public static final int tt_lefterbackicon_titlebar_for_dark = 2131231633;
   public static final int tt_lefterbackicon_titlebar_press = 2131231634;
   public static final int tt_lefterbackicon_titlebar_press_for_dark = 2131231635;
   public static final int tt_mute = 2131231636;
   public static final int tt_mute_btn_bg = 2131231637;
   public static final int tt_new_pause_video = 2131231638;
   /**
    * A name that is a prefix of another sorts first, so tt_new_pause_video takes 2131231638 and
    * this press variant takes 2131231639.
    */
   public static final int tt_new_pause_video_press = 2131231639;
   public static final int tt_new_play_video = 2131231640;
   public static final int tt_normalscreen_loading = 2131231641;
   /**
    * The tt_pangle_ names fill thirteen values, 2131231642 through 2131231654, with the
    * tt_pangle_ad_ names first because a sorts before b.
    */
   public static final int tt_pangle_ad_banner_logo_bg = 2131231642;
   public static final int tt_pangle_ad_close_btn_bg = 2131231643;
   public static final int tt_pangle_ad_close_drawable = 2131231644;
   public static final int tt_pangle_ad_logo_bg = 2131231645;
   public static final int tt_pangle_ad_mute_btn_bg = 2131231646;
   public static final int tt_pangle_ad_ratingbar_style = 2131231647;
   public static final int tt_pangle_banner_btn_bg = 2131231648;
   public static final int tt_pangle_btn_bg = 2131231649;
   public static final int tt_pangle_close_icon = 2131231650;
   public static final int tt_pangle_logo = 2131231651;
   public static final int tt_pangle_logo_red = 2131231652;
   public static final int tt_pangle_star_empty_bg = 2131231653;
   public static final int tt_pangle_star_full_bg = 2131231654;
   public static final int tt_play_movebar_textpage = 2131231655;
   /**
    * Comes after tt_play_movebar_textpage (2131231655) because the underscore after play sorts
    * ahead of the a in playable, giving 2131231656.
    */
   public static final int tt_playable_btn_bk = 2131231656;
   public static final int tt_playable_progress_style = 2131231657;
   public static final int tt_privacy_back_icon = 2131231658;
   public static final int tt_privacy_bg = 2131231659;
   public static final int tt_privacy_btn_bg = 2131231660;
   public static final int tt_privacy_webview_bg = 2131231661;
   public static final int tt_refreshing_video_textpage = 2131231662;
   public static final int tt_refreshing_video_textpage_normal = 2131231663;
   public static final int tt_refreshing_video_textpage_pressed = 2131231664;
   /**
    * The tt_reward_ names take the six values 2131231665 through 2131231670.
    */
   public static final int tt_reward_countdown_bg = 2131231665;
   public static final int tt_reward_dislike_icon = 2131231666;
   public static final int tt_reward_full_new_bar_bg = 2131231667;
   public static final int tt_reward_full_new_bar_btn_bg = 2131231668;
   public static final int tt_reward_full_video_backup_btn_bg = 2131231669;
   public static final int tt_reward_video_download_btn_bg = 2131231670;
   /**
    * The tt_seek_ names span 2131231671 through 2131231677; the thumb_fullscreen variants sort
    * before thumb_normal because f precedes n.
    */
   public static final int tt_seek_progress = 2131231671;
   public static final int tt_seek_thumb = 2131231672;
   public static final int tt_seek_thumb_fullscreen = 2131231673;
   public static final int tt_seek_thumb_fullscreen_press = 2131231674;
   public static final int tt_seek_thumb_fullscreen_selector = 2131231675;
   public static final int tt_seek_thumb_normal = 2131231676;
   public static final int tt_seek_thumb_press = 2131231677;
   /**
    * The tt_shadow_ names take 2131231678 through 2131231684, each withoutnight variant directly
    * after the name it extends.
    */
   public static final int tt_shadow_btn_back = 2131231678;
   public static final int tt_shadow_btn_back_withoutnight = 2131231679;
   public static final int tt_shadow_fullscreen_top = 2131231680;
   public static final int tt_shadow_lefterback_titlebar = 2131231681;
   public static final int tt_shadow_lefterback_titlebar_press = 2131231682;
   public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 2131231683;
   public static final int tt_shadow_lefterback_titlebar_withoutnight = 2131231684;
   public static final int tt_shrink_fullscreen = 2131231685;
   public static final int tt_shrink_video = 2131231686;
   public static final int tt_skip_text_bg = 2131231687;
   public static final int tt_splash_mute = 2131231688;
   public static final int tt_splash_unmute = 2131231689;
   public static final int tt_star_empty_bg = 2131231690;
   public static final int tt_star_full_bg = 2131231691;
   public static final int tt_stop_movebar_textpage = 2131231692;
   public static final int tt_suggestion_logo = 2131231693;
   /**
    * The tt_titlebar_close names span 2131231694 through 2131231700, each for_dark variant right
    * after its base name.
    */
   public static final int tt_titlebar_close = 2131231694;
   public static final int tt_titlebar_close_drawable = 2131231695;
   public static final int tt_titlebar_close_for_dark = 2131231696;
   public static final int tt_titlebar_close_press = 2131231697;
   public static final int tt_titlebar_close_press_for_dark = 2131231698;
   public static final int tt_titlebar_close_seletor = 2131231699;
   public static final int tt_titlebar_close_seletor_for_dark = 2131231700;
   public static final int tt_unmute = 2131231701;
   /**
    * The tt_video_ names take the seven values 2131231702 through 2131231708.
    */
   public static final int tt_video_black_desc_gradient = 2131231702;
   public static final int tt_video_close = 2131231703;
   public static final int tt_video_close_drawable = 2131231704;
   public static final int tt_video_loading_progress_bar = 2131231705;
   public static final int tt_video_progress = 2131231706;
   public static final int tt_video_progress_drawable = 2131231707;
   public static final int tt_video_traffic_continue_play_bg = 2131231708;
   public static final int tt_white_lefterbackicon_titlebar = 2131231709;
   /**
    * Last constant, 2131231710, which is 16251937 below Integer.MAX_VALUE (2147483647), so every
    * value in the run is a positive int.
    */
   public static final int tt_white_lefterbackicon_titlebar_press = 2131231710;
}
