/*
 * Fills the views a ViewBinder names with fixed text and solid color boxes.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the MoPub native SDK: the renderer of MoPub's own static native ads. Its ad view
 * is an empty FrameLayout; it fills the views its ViewBinder names with placeholder text ("Ad",
 * "Sponsored", "Open") and art (solid boxes).
 */
public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        // Returns an empty FrameLayout, unlike MoPub, which inflates the binder's layout.
        return new FrameLayout(context);
    }

    public void renderAdView(View view) {
        setText(view, viewBinder.titleId, "Ad");
        setText(view, viewBinder.textId, "Sponsored");
        setText(view, viewBinder.callToActionId, "Open");
        setArt(view, viewBinder.iconImageId, Color.rgb(0xFF, 0x8F, 0x00));
        setArt(view, viewBinder.mainImageId, Color.rgb(0x90, 0xCA, 0xF9));
    }

    private static void setText(View view, int id, String text) {
        View found = view.findViewById(id);
        if (found instanceof TextView) {
            ((TextView) found).setText(text);
        }
    }

    private static void setArt(View view, int id, int color) {
        View found = view.findViewById(id);
        if (found instanceof ImageView) {
            ((ImageView) found).setImageDrawable(new ColorDrawable(color));
        }
    }
}
