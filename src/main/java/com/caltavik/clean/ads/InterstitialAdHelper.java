/*
 * Loads an interstitial through the placement's cached adapter from NativeAdLoader. A Callback
 * forwards load, display, close and every failure code to an AdListener. isLoaded and show later
 * find that same adapter by placement name. Because setCallbackProvider is called on each load,
 * only the most recent listener hears events.
 */
package com.caltavik.clean.ads;

import android.app.Activity;
import android.content.Context;

import adapters.applovin.AppLovinMediationAdapter;
import adapters.callback.AdCallback;
import adapters.callback.AdEligibilityChecker;
import adapters.callback.AdEvent;
import app.cache.ConfigManager;
import app.model.CatalogItem;
import com.caltavik.clean.utils.log.Logger;

/**
 * Loads and shows the full-screen ad of a placement, through the placement's AppLovin adapter
 * (see NativeAdLoader). A placement that is not configured has no ad.
 */
public class InterstitialAdHelper {
    private static final String TAG = "InterstitialAdHelper";

    public static void loadInterstitial(Context context, String placement,
                                        NativeAdLoader.AdListener listener) {
        CatalogItem item = ConfigManager.getInstance(context).getItem(placement);
        // An unconfigured placement returns silently, so the listener hears neither a load nor a
        // failure.
        if (item == null) {
            Logger.info(TAG, "no ad configured for " + placement);
            return;
        }
        // The adapter is shared with NativeAdLoader, so a native load for the same placement name
        // replaces this callback.
        AppLovinMediationAdapter adapter = NativeAdLoader.adapterFor(context, item);
        final AdCallback callback = new Callback(listener);
        adapter.setCallbackProvider(new AdEligibilityChecker() {
            @Override
            public AdCallback getCallback(AdEvent event) {
                return callback;
            }
        });
        adapter.loadInterstitial();
    }

    public static boolean isLoaded(Context context, String placement) {
        AppLovinMediationAdapter adapter = NativeAdLoader.adapterOf(placement);
        // adapterOf finds an adapter made by either helper; null means no load has run for the
        // name.
        return adapter != null && adapter.isPreloadEnabled();
    }

    public static void show(Activity activity, String placement) {
        AppLovinMediationAdapter adapter = NativeAdLoader.adapterOf(placement);
        // No adapter means no load ran for the name, so nothing is shown.
        if (adapter != null) {
            adapter.showInterstitial();
        }
    }

    /**
     * Tells the listener of the latest load what its interstitial does.
     */
    private static class Callback implements AdCallback {
        private final NativeAdLoader.AdListener listener;

        Callback(NativeAdLoader.AdListener listener) {
            // A null listener is swapped for a no-op AdListener, so every callback can call it
            // without a check.
            this.listener = listener != null ? listener : new NativeAdLoader.AdListener();
        }

        @Override
        public void onLoaded(AdEvent event) {
            listener.onAdLoaded();
        }

        @Override
        public void onInterstitialDisplayed() {
            listener.onAdShown();
        }

        @Override
        public void onInterstitialHidden() {
            listener.onAdClosed();
        }

        /**
         * All four failure methods that carry a code reach onAdFailed with the code unchanged; for
         * example, a timeout arrives as 5.
         */
        @Override
        public void onFailed(int code) {
            listener.onAdFailed(code);
        }

        @Override
        public void onLoadFailed(int code) {
            listener.onAdFailed(code);
        }

        @Override
        public void onAdFailed(int code) {
            listener.onAdFailed(code);
        }

        @Override
        public void onAdError(int code) {
            listener.onAdFailed(code);
        }

        @Override
        public void onInterstitialClicked() {
        }

        @Override
        public void onBannerLoaded(AdEvent event) {
        }

        @Override
        public void onBannerShown() {
        }

        @Override
        public void onBannerAttached() {
        }

        @Override
        public void onBannerClicked() {
        }

        @Override
        public void onBannerHidden() {
        }
    }
}
