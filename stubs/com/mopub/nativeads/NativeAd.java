/*
 * Forwards view creation and rendering to its static renderer.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the MoPub native SDK: a loaded native ad and the renderer that shows it.
 */
public class NativeAd {
    private final MoPubStaticNativeAdRenderer renderer;

    NativeAd(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view);
    }
}
