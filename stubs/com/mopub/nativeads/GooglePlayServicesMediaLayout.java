package com.mopub.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for MoPub's AdMob (Google Play services) native adapter: the view AdMob media goes
 * into. It stays empty.
 */
public class GooglePlayServicesMediaLayout extends FrameLayout {
    public GooglePlayServicesMediaLayout(Context context) {
        super(context);
    }
}
