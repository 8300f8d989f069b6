/*
 * Callers drive it in a fixed order: initialize with an item, set the callback provider, then load
 * a banner or interstitial and show it once the callback reports it loaded.
 */
package adapters.callback;

import android.content.Context;
import android.view.ViewGroup;

import app.model.CatalogItem;
import app.tip.adapters.config.AdConfig;

/**
 * One ad network's controller for one placement: banner/MREC and interstitial loading and showing.
 */
public interface AdEvent {
    void initialize(Context context, CatalogItem item);

    void setCallbackProvider(AdEligibilityChecker callbackProvider);

    CatalogItem getConfig();

    String getNetworkName();

    String getPlacement();

    boolean isPrimaryNetwork();

    boolean isPreferredSource();

    boolean matchesNetwork();

    boolean isFallbackEnabled();

    /**
     * The callers here pass 1004, the MREC code.
     */
    void loadBanner(int size);

    boolean isBannerReady();

    void showBanner(ViewGroup container);

    void loadInterstitial();

    /**
     * InterstitialAdHelper reads this as whether an interstitial is ready.
     */
    boolean isPreloadEnabled();

    boolean showInterstitial();

    void bindAdView(ViewGroup adContainer, AdConfig adConfig);

    void onRenderFailed(AdConfig adConfig);
}
