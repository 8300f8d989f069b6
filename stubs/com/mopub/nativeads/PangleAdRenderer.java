/*
 * Ignores its binder; every ad view is an empty FrameLayout.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for MoPub's Pangle native adapter: the renderer of Pangle native ads. Its ad view is an
 * empty FrameLayout.
 */
public class PangleAdRenderer implements MoPubAdRenderer {
    public PangleAdRenderer(PangleAdViewBinder viewBinder) {
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return new FrameLayout(context);
    }
}
