package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the MoPub native SDK: the renderer of MoPub's own static native ads. Its ad view
 * is an empty FrameLayout.
 */
public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return new FrameLayout(context);
    }
}
