package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for the AppLovin MAX SDK (9.x API): a full-screen ad. No ad service is asked: a load
 * with an ad unit id fills at once (onAdLoaded on the main thread) and the ad is ready until
 * shown; a blank ad unit id answers "no fill" (204). It has no full-screen UI: showing a ready ad
 * answers onAdDisplayed, then onAdHidden, on the main thread.
 */
public class MaxInterstitialAd {
    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MaxAd ad = new MaxAd() {
    };
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(new Runnable() {
            @Override
            public void run() {
                boolean fill = adUnitId != null && !adUnitId.trim().isEmpty();
                ready = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded(ad);
                } else {
                    listener.onAdLoadFailed(adUnitId, 204);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        final MaxAdListener shownTo = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (shownTo != null) {
                    shownTo.onAdDisplayed(ad);
                    // This stub reports the ad hidden straight after displaying it, with no user
                    // action in between, whereas a real interstitial is hidden only when the user
                    // closes it.
                    shownTo.onAdHidden(ad);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
