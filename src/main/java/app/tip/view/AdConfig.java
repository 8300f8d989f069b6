package app.tip.view;

/**
 * A tip's display settings, as TipConfig.Builder sets them.
 */
public class AdConfig {
    private int borderWidth;
    private int cornerRadius;
    private int gravity;
    private int marginX;
    private int marginY;
    private int durationMs;
    private int animationStyle;
    private int textSize;
    private int textColor;

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setMarginX(int marginX) {
        this.marginX = marginX;
    }

    public void setMarginY(int marginY) {
        this.marginY = marginY;
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
