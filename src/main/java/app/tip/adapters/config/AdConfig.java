package app.tip.adapters.config;

/**
 * The view ids a native ad layout binds. The CPU layouts set their ids by their own names
 * (title, sub title, social, detail, icon, action button, image cover, AdChoices container, media
 * cover); the renderers read them by the binders' names.
 */
public class AdConfig {
    private int layoutId;
    private int cpuLayoutId;
    private int titleId;
    private int textId;
    private int advertiserNameId;
    private int detailId;
    private int iconImageId;
    private int callToActionId;
    private int mainImageId;
    private int mainContainerId;
    private int mediaContainerId;

    public int getLayoutId() {
        return layoutId;
    }

    public int getCpuLayoutId() {
        return cpuLayoutId;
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

    public void setDetailId(int id) {
        detailId = id;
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
