/*
 * Collects display settings for a tip into one AdConfig through a chainable builder, and hands
 * that AdConfig to the tip code via getConfig. The Builder constructor makes a fresh AdConfig,
 * each setter writes one property into it and returns the builder, and build wraps that same
 * AdConfig instance in a TipConfig, so setter calls made after build also change TipConfigs
 * already built from that builder.
 */
package app.tip;

import app.tip.view.AdConfig;

public class TipConfig {
    private AdConfig config;

    public AdConfig getConfig() {
        return config;
    }

    /**
     * Private so that instances come only from Builder.build.
     */
    private TipConfig(AdConfig conf) {
        config = conf;
    }

    public static class Builder {
        private AdConfig config = null;

        private AdConfig getConfig() {
            return config;
        }

        public Builder() {
            // Each builder owns its own AdConfig, so settings never leak between builders.
            config= new AdConfig();
        }

        /**
         * Passes the builder's AdConfig by reference rather than as a snapshot.
         */
        public TipConfig build() {
            return new TipConfig(config);
        }

        public Builder setBorderWidth(int borderWidth) {
            getConfig().setBorderWidth(borderWidth);
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            getConfig().setCornerRadius(cornerRadius);
            return this;
        }

        public Builder setGravity(int gravity) {
            getConfig().setGravity(gravity);
            return this;
        }

        public Builder setMarginX(int marginX) {
            getConfig().setMarginX(marginX);
            return this;
        }

        public Builder setMarginY(int marginY) {
            getConfig().setMarginY(marginY);
            return this;
        }

        public Builder setDurationMs(int durationMs) {
            getConfig().setDurationMs(durationMs);
            return this;
        }

        public Builder setAnimationStyle(int aniStyle) {
            getConfig().setAnimationStyle(aniStyle);
            return this;
        }

        public Builder setTextSize(int textSize) {
            getConfig().setTextSize(textSize);
            return this;
        }

        public Builder setTextColor(int textColor) {
            getConfig().setTextColor(textColor);
            return this;
        }
    }
}
