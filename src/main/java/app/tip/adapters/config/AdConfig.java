/*
 * Holds the layout ids and per-view ids a native ad renderer needs. They are written through
 * setters named after the CPU layout's views and read through getters named after the binder's
 * fields. For example, setSubTitleId stores what getTextId returns, and setAdChoicesContainerId
 * stores what getMainContainerId returns.
 */
package app.tip.adapters.config;

/**
 * The layout of a native ad and the view ids it binds. The CPU layouts set their ids by their own
 * names (title, sub title, social, detail, icon, action button, image cover, AdChoices container,
 * media cover); the renderers read them by the binders' names.
 */
public class AdConfig {
    /**
     * Unset ids stay 0, so a renderer reading an id that no caller set gets 0.
     */
    private int layoutId;
    private int cpuLayoutId;
    private int titleId;
    private int textId;
    private int advertiserNameId;
    private int iconImageId;
    private int callToActionId;
    private int mainImageId;
    private int mainContainerId;
    private int mediaContainerId;

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int id) {
        layoutId = id;
    }

    public int getCpuLayoutId() {
        return cpuLayoutId;
    }

    /** The style of a load: 1 to 4 pick R.layout.cpu_layout_0 to 3. */
    public void setCpuLayoutId(int style) {
        // The style is stored as given, not turned into a layout id here. NativeAdLoader passes
        // its load's style, so style 2 is kept as 2 and, by the rule above, picks cpu_layout_1.
        cpuLayoutId = style;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int id) {
        titleId = id;
    }

    /** The sub title. */
    public int getTextId() {
        return textId;
    }

    public void setSubTitleId(int id) {
        textId = id;
    }

    /** The social line. */
    public int getAdvertiserNameId() {
        return advertiserNameId;
    }

    public void setSocialId(int id) {
        advertiserNameId = id;
    }

    /** No binder has a detail line, so the id is not kept. */
    public void setDetailId(int id) {
    }

    public int getIconImageId() {
        return iconImageId;
    }

    public void setIconId(int id) {
        iconImageId = id;
    }

    public int getCallToActionId() {
        return callToActionId;
    }

    public void setActionButtonId(int id) {
        callToActionId = id;
    }

    /** The image cover. */
    public int getMainImageId() {
        return mainImageId;
    }

    public void setImageCoverId(int id) {
        mainImageId = id;
    }

    /** The AdChoices container. */
    public int getMainContainerId() {
        return mainContainerId;
    }

    public void setAdChoicesContainerId(int id) {
        mainContainerId = id;
    }

    /** The media cover. */
    public int getMediaContainerId() {
        return mediaContainerId;
    }

    public void setMediaCoverId(int id) {
        mediaContainerId = id;
    }
}
