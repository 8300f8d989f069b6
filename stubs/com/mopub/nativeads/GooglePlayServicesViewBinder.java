package com.mopub.nativeads;

/**
 * Stand-in for MoPub's AdMob (Google Play services) native adapter: the view ids of an AdMob
 * native ad layout. The stand-in binds no ad, so it keeps none of them.
 */
public class GooglePlayServicesViewBinder {
    private GooglePlayServicesViewBinder() {
    }

    public static class Builder {
        public Builder(int layoutId) {
        }

        public Builder mediaLayoutId(int id) {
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

        public GooglePlayServicesViewBinder build() {
            return new GooglePlayServicesViewBinder();
        }
    }
}
