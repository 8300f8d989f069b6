package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the MoPub native SDK: makes the view one network's native ad is shown in.
 */
public interface MoPubAdRenderer {
    View createAdView(Context context, ViewGroup parent);
}
