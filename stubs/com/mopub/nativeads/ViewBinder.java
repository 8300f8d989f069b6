/*
 * Keeps five view ids for the static renderer; other ids are discarded.
 */
package com.mopub.nativeads;

/**
 * Stand-in for the MoPub native SDK: the view ids of a static native ad layout that the static
 * renderer fills.
 */
public class ViewBinder {
    final int mainImageId;
    final int iconImageId;
    final int titleId;
    final int textId;
    final int callToActionId;

    private ViewBinder(Builder builder) {
        mainImageId = builder.mainImageId;
        iconImageId = builder.iconImageId;
        titleId = builder.titleId;
        textId = builder.textId;
        callToActionId = builder.callToActionId;
    }

    public static class Builder {
        private int mainImageId;
        private int iconImageId;
        private int titleId;
        private int textId;
        private int callToActionId;

        public Builder(int layoutId) {
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder textId(int id) {
            textId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        /**
         * MoPub keeps extras; this drops them.
         */
        public Builder addExtra(String key, int id) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
