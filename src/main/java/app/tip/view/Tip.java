/*
 * Drives one placement's ad from load to display. load either starts an AppLovin MREC load or, for
 * MoPub placements, waits until attachTo supplies a layout and then requests the native ad. Both
 * paths end in the shared callback, which marks the tip loaded and puts the ad into the current
 * container unless it is dismissed. show and showIn wrap attachTo with a bottom-centred overlay on
 * the activity's content view. A failure is stored in error, removes the overlay and is reported
 * to the tracker at most once until the next load or tracker change.
 */
package app.tip.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.caltavik.clean.ads.NativeAdLoader;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

import adapters.applovin.AppLovinMediationAdapter;
import adapters.callback.AdCallback;
import adapters.callback.AdEligibilityChecker;
import adapters.callback.AdEvent;
import app.model.CatalogItem;
import app.tip.TipConfig;
import app.tip.ads.AdTracker;
import com.caltavik.clean.utils.log.Logger;
import com.mp.md.simple.MPR;

/**
 * The ad of one configured placement, shown over the activity in front or in a given container
 * once it has loaded: a MoPub placement's native ad, laid out as its TipConfig says, or else an
 * MREC loaded through the AppLovin adapter.
 */
public class Tip {
    private static final String TAG = "Tip";
    /**
     * The adapter's MREC size code, the same value NativeAdLoader uses.
     */
    private static final int MREC = 1004;

    private final Context context;
    private CatalogItem item;
    private AdTracker adTracker;
    private AppLovinMediationAdapter adapter;
    private boolean loaded;
    /** Why the ad failed, or null. */
    private String error;
    /**
     * Guards reportFailed so a failure reaches the tracker once; load and setAdTracker clear it.
     */
    private boolean errorReported;
    private boolean shown;
    private boolean dismissed;
    /**
     * Where a loaded ad goes. attachTo sets it and dismiss clears it, so a load that finishes
     * after dismissal is not shown.
     */
    private ViewGroup container;
    private ViewGroup overlay;
    private TipConfig config;
    /** Whether the native ad was requested; it is, once a TipConfig gives its layout. */
    private boolean requested;
    /** The native ad's view, once it has loaded. */
    private View adView;

    /**
     * Receives the adapter's events and, through onNativeLoad, the native path's load. Every
     * failure that carries a code ends in fail with a "code N" reason; for example,
     * onLoadFailed(5) stores "code 5".
     */
    private final AdCallback callback = new AdCallback() {
        @Override
        public void onBannerLoaded(AdEvent event) {
            loaded = true;
            // Without a container the ad waits; attachTo shows it later because loaded stays true.
            if (container != null && !dismissed) {
                showAd(container);
            }
        }

        @Override
        public void onLoadFailed(int code) {
            onFailed(code);
        }

        @Override
        public void onBannerShown() {
            shown = true;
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

        @Override
        public void onLoaded(AdEvent event) {
        }

        @Override
        public void onFailed(int code) {
            fail("code " + code);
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

        @Override
        public void onAdFailed(int code) {
            onFailed(code);
        }

        @Override
        public void onAdError(int code) {
            onFailed(code);
        }
    };

    private final MoPubNative.MoPubNativeNetworkListener nativeListener =
            new MoPubNative.MoPubNativeNetworkListener() {
        @Override
        public void onNativeLoad(NativeAd nativeAd) {
            // The view is inflated against the container that attachTo set just before the
            // request.
            adView = nativeAd.createAdView(context, container);
            nativeAd.renderAdView(adView);
            // Reuses the banner path so the native ad is shown the same way; onBannerLoaded never
            // reads the null event.
            callback.onBannerLoaded(null);
        }

        @Override
        public void onNativeFail(NativeErrorCode errorCode) {
            fail(String.valueOf(errorCode));
        }
    };

    public Tip(Context context) {
        // Only the application context is kept; show relies on it being the Application to find
        // the front activity through MPR.
        this.context = context.getApplicationContext();
    }

    public void setItem(CatalogItem item) {
        this.item = item;
    }

    public void setAdTracker(AdTracker adTracker) {
        this.adTracker = adTracker;
        // A new tracker has not heard any earlier failure, so the flag is cleared and the next
        // show or attach reports it.
        errorReported = false;
    }

    /**
     * Asks the placement's network for an ad; the answer comes later through the callback.
     */
    public void load() {
        // Clears the previous outcome so a retry starts clean; shown and dismissed keep their
        // values.
        loaded = false;
        error = null;
        errorReported = false;
        if (NativeAdLoader.isNative(item)) {
            // The native ad is requested when a TipConfig gives its layout (attachTo).
            return;
        }
        try {
            // Each load makes a new adapter, unlike NativeAdLoader, which caches one per
            // placement.
            adapter = new AppLovinMediationAdapter();
            try {
                adapter.initialize(context, item);
            } catch (RuntimeException e) {
                // The ad-event tracker it creates cannot start without its hidden interval; the
                // adapter has its context and item by then and loads without the tracker.
                Logger.error(TAG, "initialize " + item + " failed", e);
            }
            adapter.setCallbackProvider(new AdEligibilityChecker() {
                @Override
                public AdCallback getCallback(AdEvent event) {
                    return callback;
                }
            });
            // Results arrive only through callback; loadBanner itself returns nothing.
            adapter.loadBanner(MREC);
        } catch (Exception e) {
            Logger.error(TAG, "load " + item + " failed", e);
            // An exception thrown here is treated like a network failure, with the exception text
            // as the reason.
            fail(String.valueOf(e));
        }
    }

    /**
     * A tip needs loading again when its placement's configuration changed, or when its ad failed
     * or was dismissed.
     */
    public boolean needsRefresh(CatalogItem item) {
        // Compares by identity. ConfigManager.init builds new items, so after a re-read the same
        // placement counts as changed; a null argument skips that test.
        return (item != null && item != this.item) || error != null || dismissed;
    }

    public boolean isShown() {
        return shown && !dismissed;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void show(TipConfig config) {
        this.config = config;
        // Without an Application context, showIn gets null and returns without showing.
        showIn(context instanceof Application ? MPR.getActivity((Application) context) : null);
    }

    /**
     * Shows the ad at the bottom of the activity's screen.
     */
    public void showIn(Activity activity) {
        if (error != null) {
            reportFailed();
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // Drops any earlier overlay so repeated calls do not stack overlays on the content view.
        removeOverlay();
        overlay = new FrameLayout(activity);
        content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        attachTo(overlay, config);
    }

    /**
     * Puts the ad into container (its other views are removed) now, or as soon as it has loaded. A
     * native ad is laid out as config (or the last one given) says.
     */
    public void attachTo(ViewGroup container, TipConfig config) {
        if (error != null) {
            reportFailed();
            return;
        }
        this.container = container;
        // Attaching again undoes an earlier dismiss, so the ad can appear in the new container.
        dismissed = false;
        if (config != null) {
            this.config = config;
        }
        // requested limits the native request to one per tip, even across later attachTo calls
        // with new configs.
        if (NativeAdLoader.isNative(item) && !requested && this.config != null) {
            requested = true;
            NativeAdLoader.requestNative(context, item, this.config.getConfig(), nativeListener);
        }
        if (loaded && container != null) {
            showAd(container);
        }
    }

    private void showAd(ViewGroup container) {
        if (adView == null) {
            // The adapter draws the MREC itself; shown is set only when the adapter calls
            // onBannerShown.
            adapter.showBanner(container);
            return;
        }
        NativeAdLoader.putAd(container, adView);
        shown = true;
    }

    public void dismiss() {
        dismissed = true;
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        removeOverlay();
    }

    private void removeOverlay() {
        // Removes the overlay only while it still has a parent; the reference is dropped either
        // way.
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    private void fail(String reason) {
        error = reason;
        removeOverlay();
        reportFailed();
    }

    /** Tells the tracker once that this tip has no ad. */
    private void reportFailed() {
        // The tracker hears the placement name and the stored reason; with no item the name is
        // null.
        if (adTracker != null && !errorReported) {
            errorReported = true;
            adTracker.onFailed(item != null ? item.getName() : null, error);
        }
    }
}
