package com.bytedance.sdk.openadsdk.adapter;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Pangle (bytedance openadsdk) MoPub adapter: the view a Pangle ad's media is
 * shown in. It stays empty.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
