package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK (9.x API, int error codes): hears one ad's events.
 */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, int errorCode);

    void onAdDisplayFailed(MaxAd ad, int errorCode);
}
