package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for the AppLovin MAX SDK (9.x API): a banner/MREC view. No ad service is asked: every
 * load with an ad unit id fills at once, answering onAdLoaded on the main thread, and the view then
 * holds a placeholder, one solid box with the word "Ad". A blank ad unit id answers "no fill" (204).
 */
public class MaxAdView extends RelativeLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, AppLovinSdk sdk, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.trim().isEmpty()) {
                    if (listener != null) {
                        listener.onAdLoadFailed(adUnitId, 204);
                    }
                    return;
                }
                showPlaceholder();
                if (listener != null) {
                    listener.onAdLoaded(new MaxAd() {
                    });
                }
            }
        });
    }

    private void showPlaceholder() {
        removeAllViews();
        TextView box = new TextView(getContext());
        box.setText("Ad");
        box.setTextSize(20);
        box.setTextColor(Color.WHITE);
        box.setBackgroundColor(0xFF607D8B);
        box.setGravity(Gravity.CENTER);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * This stub does nothing here, and its view never reloads on its own; a real MAX banner keeps
     * refreshing on a timer until this is called.
     */
    public void stopAutoRefresh() {
    }
}
