package com.mopub.nativeads;

/**
 * Stand-in for the MoPub native SDK: the view ids of a static native ad layout. The stand-in
 * binds no ad, so it keeps none of them.
 */
public class ViewBinder {
    private ViewBinder() {
    }

    public static class Builder {
        public Builder(int layoutId) {
        }

        public Builder mainImageId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder textId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public Builder addExtra(String key, int id) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder();
        }
    }
}
