package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK (9.x API): hears a banner or MREC view's events.
 */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
