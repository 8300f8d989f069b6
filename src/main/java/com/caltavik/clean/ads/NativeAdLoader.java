/*
 * Keeps two static maps keyed by placement name: the cached AppLovin adapter and the latest
 * Request. load looks the placement up, records a Request, and starts either a MoPub native
 * request rendered in the given style or an MREC load on the cached adapter with the Request as
 * its callback. Each Request turns network events into AdListener calls and puts the ad into its
 * container. show can later put a loaded ad into another container, and the timed load closes a
 * listener that never saw the ad shown.
 */
package com.caltavik.clean.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

import java.util.HashMap;
import java.util.Map;

import adapters.applovin.AppLovinMediationAdapter;
import adapters.applovin.NativeAdRenderFactory;
import adapters.callback.AdCallback;
import adapters.callback.AdEligibilityChecker;
import adapters.callback.AdEvent;
import app.cache.ConfigManager;
import app.model.CatalogItem;
import app.tip.adapters.config.AdConfig;
import com.caltavik.clean.utils.log.Logger;

/**
 * Loads the native ad of a placement and shows it in a container. A placement is an item of the
 * remote ad configuration (ConfigManager). The item's network picks the path: a MoPub placement's
 * ad is made by the app's native renderers (NativeAdRenderFactory) in the CPU layout of the load's
 * style; any other comes as an MREC through the AppLovin adapter, one adapter per placement. A
 * placement that is not configured has no ad.
 */
public class NativeAdLoader {
    private static final String TAG = "NativeAdLoader";
    /** The network name (CatalogItem.getTitle) of the placements served by MoPub native ads. */
    private static final String MOPUB = "mopub";
    /** The AppLovin size code the placements' ads are loaded in: MREC. */
    private static final int MREC = 1004;

    /**
     * Runs the timed load's timeout on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared with InterstitialAdHelper, so one placement name has one adapter for both native and
     * interstitial loads.
     */
    private static final Map<String, AppLovinMediationAdapter> adapters =
            new HashMap<String, AppLovinMediationAdapter>();
    /** The latest load of each placement. */
    private static final Map<String, Request> requests = new HashMap<String, Request>();

    /**
     * Hears one placement's ad; each step is optional.
     */
    public static class AdListener {
        public void onAdLoaded() {
        }

        public void onAdShown() {
        }

        public void onAdClosed() {
        }

        /** The network has no ad; code as in adapters.callback.AdCallback (4: no fill). */
        public void onAdFailed(int code) {
        }
    }

    public static void load(Context context, ViewGroup container, String placement, int style,
                            AdListener listener) {
        // The container may be null; the listener is then told onAdLoaded and can call show
        // itself.
        start(context, new Request(context, container, listener), placement, style);
    }

    /**
     * As load, but a listener that has not seen the ad shown within timeoutMs hears onAdClosed.
     */
    public static void load(Context context, ViewGroup container, String placement, int style,
                            AdListener listener, int timeoutMs) {
        final Request request = new Request(context, container, listener);
        // The timer starts before the load and is never cancelled. With 3000 ms, a listener shown
        // at 2000 ms hears nothing more from it. A listener not shown by 3000 ms hears onAdClosed
        // and then no later load, show or failure.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!request.shown) {
                    request.close();
                }
            }
        }, timeoutMs);
        start(context, request, placement, style);
    }

    /**
     * Puts the loaded ad of the placement into container.
     */
    public static void show(Context context, ViewGroup container, String placement) {
        Request request = requests.get(placement);
        // Only a finished load can be shown; before that, or for an unknown placement, the call
        // has no effect.
        if (request == null || !request.loaded || container == null) {
            return;
        }
        request.container = container;
        request.showIn(container);
    }

    /** Whether the item's ads are MoPub native ads, made by the app's own renderers. */
    public static boolean isNative(CatalogItem item) {
        // The match ignores case, so "MoPub" counts; a null title never matches.
        return MOPUB.equalsIgnoreCase(item.getTitle());
    }

    /**
     * Asks MoPub for the item's native ad, which the app's renderers lay out as adConfig says.
     */
    public static void requestNative(Context context, CatalogItem item, AdConfig adConfig,
                                     MoPubNative.MoPubNativeNetworkListener listener) {
        MoPubNative nativeAd = new MoPubNative(context, item.getUrl(), listener);
        // renderAd prepares the request with adConfig before makeRequest sends it.
        new NativeAdRenderFactory().renderAd(adConfig, context, nativeAd, item);
        nativeAd.makeRequest();
    }

    /** Puts a native ad's view into container, in place of what it held. */
    public static void putAd(ViewGroup container, View adView) {
        // A View has only one parent, so the ad is detached from its previous container before
        // being added here; this is what lets show move an ad between containers.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static void start(Context context, final Request request, String placement, int style) {
        CatalogItem item = ConfigManager.getInstance(context).getItem(placement);
        // An unconfigured placement is logged and returns, leaving the previous Request in place
        // and telling the listener nothing.
        if (item == null) {
            Logger.info(TAG, "no ad configured for " + placement);
            return;
        }
        // Replaces any earlier Request for the placement, so show serves only the latest load.
        requests.put(placement, request);
        if (isNative(item)) {
            AdConfig adConfig = new AdConfig();
            // The style selects the CPU layout the renderers use.
            adConfig.setCpuLayoutId(style);
            requestNative(context, item, adConfig, request);
            return;
        }
        final AppLovinMediationAdapter adapter = adapterFor(context, item);
        // Kept so showIn can draw the MREC through the same adapter once it loads.
        request.adapter = adapter;
        // Replaces the adapter's earlier provider, so only this Request hears its events.
        adapter.setCallbackProvider(new AdEligibilityChecker() {
            @Override
            public AdCallback getCallback(AdEvent event) {
                return request;
            }
        });
        adapter.loadBanner(MREC);
    }

    /** The adapter a load of the placement made, or null. */
    static AppLovinMediationAdapter adapterOf(String placement) {
        return adapters.get(placement);
    }

    /**
     * The placement's adapter (native or interstitial), made and initialised for its item once.
     */
    static AppLovinMediationAdapter adapterFor(Context context, CatalogItem item) {
        AppLovinMediationAdapter adapter = adapters.get(item.getName());
        // The cache is reused only for the very same item object. After ConfigManager.init builds
        // new items, the next call makes and stores a fresh adapter.
        if (adapter != null && adapter.getConfig() == item) {
            return adapter;
        }
        adapter = new AppLovinMediationAdapter();
        try {
            adapter.initialize(context.getApplicationContext(), item);
        } catch (RuntimeException e) {
            // The ad-event tracker it creates cannot start without its hidden interval; the
            // adapter has its context and item by then and loads without the tracker.
            Logger.error(TAG, "initialize " + item.getName() + " failed", e);
        }
        // Stored even when initialize threw, so later loads reuse the adapter instead of retrying
        // initialisation.
        adapters.put(item.getName(), adapter);
        return adapter;
    }

    /**
     * One load of a placement: hears its adapter or MoPub and tells the listener.
     */
    private static class Request implements AdCallback, MoPubNative.MoPubNativeNetworkListener {
        private final Context context;
        private final AdListener listener;
        private ViewGroup container;
        private AppLovinMediationAdapter adapter;
        /** The native ad's view, once MoPub has filled the load. */
        private View adView;
        private boolean loaded;
        private boolean shown;
        /**
         * Once closed, the listener hears nothing more from this Request.
         */
        private boolean closed;

        Request(Context context, ViewGroup container, AdListener listener) {
            this.context = context;
            this.container = container;
            this.listener = listener;
        }

        /**
         * Only the first call has any effect, so the timeout and a banner-hidden event together
         * still give one onAdClosed.
         */
        void close() {
            if (!closed) {
                closed = true;
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        }

        private void fail(int code) {
            // Failures do not close the Request, so each failure before a close reaches the
            // listener.
            if (listener != null && !closed) {
                listener.onAdFailed(code);
            }
        }

        @Override
        public void onBannerLoaded(AdEvent event) {
            // Set before the closed check, so show can still place an ad whose listener was
            // already closed.
            loaded = true;
            if (closed) {
                return;
            }
            // A listener may put the ad into a container itself (NativeAdLoader.show); it is put
            // only into the container the load was given.
            ViewGroup target = container;
            if (listener != null) {
                listener.onAdLoaded();
            }
            if (target != null) {
                showIn(target);
            }
        }

        void showIn(ViewGroup target) {
            // No native view means the adapter path, where the adapter draws the MREC into target
            // itself.
            if (adView == null) {
                adapter.showBanner(target);
                return;
            }
            // The native path has no adapter to report the display, so it calls onBannerShown
            // directly.
            putAd(target, adView);
            onBannerShown();
        }

        @Override
        public void onNativeLoad(NativeAd nativeAd) {
            // Inflated against the load's container, which may be null for a load shown later
            // through show.
            adView = nativeAd.createAdView(context, container);
            nativeAd.renderAdView(adView);
            // Joins the adapter path so both report loading the same way; onBannerLoaded does not
            // use the event argument.
            onBannerLoaded(null);
        }

        @Override
        public void onNativeFail(NativeErrorCode errorCode) {
            // 4: no fill; 7: the ad could not be rendered (as BaseAdController.onRenderFailed).
            fail(errorCode == NativeErrorCode.NETWORK_NO_FILL ? 4 : 7);
        }

        @Override
        public void onBannerShown() {
            // shown is set before the closed check; it is what stops the timed load's close.
            shown = true;
            if (listener != null && !closed) {
                listener.onAdShown();
            }
        }

        @Override
        public void onBannerHidden() {
            // The end of a banner closes the Request and tells the listener onAdClosed once.
            close();
        }

        @Override
        public void onLoadFailed(int code) {
            fail(code);
        }

        @Override
        public void onAdFailed(int code) {
            fail(code);
        }

        @Override
        public void onAdError(int code) {
            fail(code);
        }

        @Override
        public void onFailed(int code) {
            fail(code);
        }

        @Override
        public void onBannerAttached() {
        }

        @Override
        public void onBannerClicked() {
        }

        @Override
        public void onLoaded(AdEvent event) {
        }

        @Override
        public void onInterstitialDisplayed() {
        }

        @Override
        public void onInterstitialClicked() {
        }

        @Override
        public void onInterstitialHidden() {
        }
    }
}
