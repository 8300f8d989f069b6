/*
 * Lets a tip's builder fill the native-ad id fields through display-style setter names. Each
 * setter forwards to one id setter of the base class, so the value passed is a view or layout id,
 * not a size or colour.
 */
package app.tip.view;

/**
 * A tip's native ad binding, as TipConfig.Builder sets it: its setters take the layout
 * (setAnimationStyle) and the ids of its views, which the renderers read as a native ad's
 * AdConfig.
 */
public class AdConfig extends app.tip.adapters.config.AdConfig {
    /** The AdChoices container. */
    public void setBorderWidth(int borderWidth) {
        setAdChoicesContainerId(borderWidth);
    }

    /** The media container. */
    public void setCornerRadius(int cornerRadius) {
        setMediaCoverId(cornerRadius);
    }

    /** A tip has no gravity of its own; it shows at the bottom of the screen. */
    public void setGravity(int gravity) {
    }

    /** The call to action. */
    public void setMarginX(int marginX) {
        setActionButtonId(marginX);
    }

    /** The icon. */
    public void setMarginY(int marginY) {
        setIconId(marginY);
    }

    /** A tip stays until it is dismissed. */
    public void setDurationMs(int durationMs) {
    }

    /** The layout. */
    public void setAnimationStyle(int animationStyle) {
        setLayoutId(animationStyle);
    }

    /** The body text. */
    public void setTextSize(int textSize) {
        setSubTitleId(textSize);
    }

    /** The title. */
    public void setTextColor(int textColor) {
        // For example, setTextColor with a view id makes that id the title, which the renderers
        // read through getTitleId.
        setTitleId(textColor);
    }
}
