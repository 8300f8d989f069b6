/*
 * Every builder setter discards its id, and build returns a binder holding none.
 */
package com.mopub.nativeads;

/**
 * Stand-in for MoPub's Pangle native adapter: the view ids of a Pangle native ad layout (the
 * adapter's own spellings). The stand-in binds no ad, so it keeps none of them.
 */
public class PangleAdViewBinder {
    private PangleAdViewBinder() {
    }

    public static class Builder {
        public Builder(int layoutId) {
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder decriptionTextId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public Builder mediaViewIdId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder logoViewId(int id) {
            return this;
        }

        public PangleAdViewBinder build() {
            return new PangleAdViewBinder();
        }
    }
}
