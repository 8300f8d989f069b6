/*
 * Holds fixed integer ids for named styles as public static final fields, so other code can name a
 * style instead of writing its number; the class keeps no state and has no methods.
 */
package app.res;

/** Style resource ids. */
public final class StyleIds {
    /**
     * Each value is a compile-time constant, so Java copies it into every class that reads it; a
     * changed value reaches those classes only after they are recompiled.
     */
    public static final int EditTextStyle = 2131755236;
    public static final int Theme_Dialog_TTDownload = 2131755529;
    public static final int Theme_Dialog_TTDownloadOld = 2131755530;
    public static final int quick_option_dialog = 2131755746;
    public static final int tt_Widget_ProgressBar_Horizontal = 2131755752;
    /**
     * No two ids in this class are equal, so each id matches a single field name here.
     */
    public static final int tt_back_view = 2131755753;
    public static final int tt_custom_dialog = 2131755754;
    public static final int tt_dislikeDialog = 2131755755;
    public static final int tt_dislikeDialogAnimation = 2131755756;
    public static final int tt_dislikeDialog_new = 2131755757;
    public static final int tt_full_screen = 2131755758;
    public static final int tt_privacy_dialogTheme = 2131755759;
    public static final int tt_ss_popup_toast_anim = 2131755760;
    public static final int tt_wg_insert_dialog = 2131755761;
    public static final int tt_widget_gifView = 2131755762;
}
