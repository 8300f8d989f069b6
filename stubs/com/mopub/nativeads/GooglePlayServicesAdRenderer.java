package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for MoPub's AdMob (Google Play services) native adapter: the renderer of AdMob native
 * ads. Its ad view is an empty FrameLayout.
 */
public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {
    public GooglePlayServicesAdRenderer(GooglePlayServicesViewBinder viewBinder) {
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        // This stub ignores the binder's layout, which the real renderer inflates.
        return new FrameLayout(context);
    }
}
