/*
 * Connects AppLovin MAX banners (MaxAdView) and interstitials (MaxInterstitialAd) to the callback,
 * tracker, loading flag and timestamp cache inherited from BaseAdController. initialize hands
 * context and item to the superclass, then builds and starts the SDK. Each load method re-creates
 * the SDK handle, runs guard checks, and only then creates an ad object whose listener clears the
 * loading flag, records a timestamp and notifies the callback. Show methods consume that state:
 * attachBanner places loadedBanner into a container, and displayInterstitial shows interstitialAd
 * when the SDK reports it ready. Banner state lives in three view fields, interstitial state in
 * one field, and SDK settings in one static field shared by all instances.
 */
package adapters.applovin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.mp.md.simple.MPR;
import com.mp.md.simple.ResourceStrings;
import app.cache.ConfigManager;
import app.model.CatalogItem;
import com.caltavik.clean.utils.log.Logger;
import app.ui.style.ThemeUtils;

import java.util.HashMap;
import java.util.Map;

public class AppLovinMediationAdapter extends BaseAdController {

    /**
     * Shared by every instance and created lazily in createSdk from the first adapter's context;
     * later adapters reuse it even if their context differs.
     */
    private static AppLovinSdkSettings applovinSettings;
    // Banner size codes mapped to MAX ad formats
    protected static final Map<Integer, MaxAdFormat> adFormats = new HashMap<Integer, MaxAdFormat>();
    static {
        // Size codes not in this map fall back to BANNER in createAndLoadBanner.
        adFormats.put(1000, MaxAdFormat.BANNER);
        adFormats.put(1004, MaxAdFormat.MREC);
    }

    /**
     * Readiness depends on loadedBanner only: null gives false, otherwise the result is the
     * negation of isCacheExpired. A banner that loaded but has passed its cache age counts as not
     * ready, so loadBanner fetches a new one. It logs only when ready.
     */
    private boolean isBannerLoaded() {
        boolean valid = false;
        if (loadedBanner != null) {
            valid = !isCacheExpired(loadedBanner);
        }
        if (valid) {
            Logger.warn(ResourceStrings.get(""), 
            getPlacement() + ResourceStrings.get("") + getNetworkName() + ResourceStrings.get("") + getAdUnitId() + ResourceStrings.get("") + valid);
        }
        return valid;
    }

    /**
     * Three conditions are checked in order: the object exists, the SDK reports isReady, and its
     * recorded timestamp has not expired; the expiry check is skipped when either of the first two
     * fails.
     */
    private boolean hasLoadedInterstitial() {
        boolean valid = (interstitialAd != null && interstitialAd.isReady());
        if (valid) {
            valid = !isCacheExpired(interstitialAd);
        }
        if (valid) {
            Logger.warn(ResourceStrings.get(""), 
            getPlacement() + ResourceStrings.get("") + getNetworkName() + ResourceStrings.get("") + getAdUnitId() + ResourceStrings.get("") + valid);
        }
        return valid;
    }

    /**
     * Shows only when the SDK reports ready and returns that flag, so false means nothing was
     * shown. removeTimestamp after showAd drops the cache entry, and the object itself is kept
     * until onAdHidden destroys it.
     */
    private boolean displayInterstitial() {
        boolean ready = (interstitialAd != null && interstitialAd.isReady());
        if (ready) {
            Logger.debug(ResourceStrings.get(""), "");
            if (tracker != null) {
                tracker.reportError(context, getAdUnitId(), getPlacement(), getNetworkName(), null);
            }
            interstitialAd.showAd();
            removeTimestamp(interstitialAd);
        }
        return ready;
    }

    /**
     * bannerAd is the most recently created view, loadedBanner the last one whose load succeeded,
     * and shownBanner the last one attached to a container; they can differ while a new load is in
     * flight.
     */
    private MaxAdView bannerAd;
    private MaxAdView loadedBanner;
    private MaxAdView shownBanner;
    /**
     * Sets loading before any SDK work so that a second loadBanner hits the isLoading guard. The
     * MAX view takes its ad unit from config.getUrl(), not from getSlotId() as the interstitial
     * path does.
     */
    private void createAndLoadBanner(final int size, AppLovinSdk sdk) {
        setLoading(true, 1);
        onEvent(size);

        // Example: size 1004 gives an MREC of 300x250 dp; size 1000, or an unmapped value such as
        // 1002, gives a BANNER at full width and 50 dp tall.
        MaxAdFormat format = adFormats.get(size);
        if (format == null) {
            format = MaxAdFormat.BANNER;
        }
        Logger.info(ResourceStrings.get(""), ResourceStrings.get("") + format + ResourceStrings.get("") + size);
        // The view is built with the activity MPR returns for the application, not with the
        // adapter's own context.
        Activity mpActivity = MPR.getActivity((Application) context.getApplicationContext());
        bannerAd = new MaxAdView(config.getUrl(), format, sdk, mpActivity);
        if (format == MaxAdFormat.BANNER) {
            int heightPx = ThemeUtils.dpToPx(context, 50);
            bannerAd.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        } else if (format == MaxAdFormat.MREC) {
            int widthPx = ThemeUtils.dpToPx(context, 300);
            int heightPx = ThemeUtils.dpToPx(context, 250);
            bannerAd.setLayoutParams(new ViewGroup.LayoutParams(widthPx, heightPx));
        }
        // Alias for the outer instance inside the anonymous listener; it is the same object as
        // AppLovinMediationAdapter.this.
        final AppLovinMediationAdapter that = this;
        bannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdClicked(final MaxAd ad) {
                Logger.debug(ResourceStrings.get(""), "");
                if (that.getCallback() != null) {
                    that.getCallback().onBannerClicked();
                }
                if (that.tracker != null) {
                    that.tracker.reportScreen(that.context, getAdUnitId(), getPlacement(), getNetworkName(), null);
                }
            }
            @Override
            public void onAdCollapsed(final MaxAd ad) {
                Logger.debug(ResourceStrings.get(""), "");
            }
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final int error) {
                Logger.debug(ResourceStrings.get(""), "");
            }
            @Override
            public void onAdDisplayed(final MaxAd ad) {
                Logger.debug(ResourceStrings.get(""), "");
            }
            @Override
            public void onAdExpanded(final MaxAd ad) {
                Logger.debug(ResourceStrings.get(""), "");
            }
            @Override
            public void onAdHidden(final MaxAd ad) {
                Logger.debug(ResourceStrings.get(""), "");
                if (that.getCallback() != null) {
                    that.getCallback().onBannerHidden();
                }
                // Stops refresh on the banner last attached by attachBanner, which may not be the
                // view this listener was registered on.
                if (shownBanner != null) {
                    shownBanner.stopAutoRefresh();
                }
            }
            @Override
            public void onAdLoadFailed(String adUnit, int error) {
                Logger.debug(ResourceStrings.get(""),
                    ResourceStrings.get("") + describeError(error) + ResourceStrings.get("") + getAdUnitId() + ResourceStrings.get("") + 
                    getPlacement() + ResourceStrings.get("") + getNetworkName() + ResourceStrings.get("") + getSlotId());
                // Clears loading so that a later loadBanner can retry; loadedBanner keeps any
                // earlier successful view, so isBannerReady can still return true afterwards.
                setLoading(false, 3);
                if (that.getCallback() != null) {
                    that.getCallback().onLoadFailed(4);
                }
                if (that.tracker != null) {
                    that.tracker.reportEvent(that.context, describeError(error), getPlacement(), getNetworkName(), null);
                }
            }
            @Override
            public void onAdLoaded(final MaxAd ad) {
                Logger.debug(ResourceStrings.get(""),
                ResourceStrings.get("") + getAdUnitId() + ResourceStrings.get("") + getPlacement() + ResourceStrings.get("") + getNetworkName());
                setLoading(false, 2);
                // bannerAd is read from the field when the callback fires, not captured at
                // creation. The timestamp is recorded before loadedBanner is published so that the
                // expiry check in isBannerLoaded has an entry.
                recordTimestamp(bannerAd);
                loadedBanner = bannerAd;
                if (that.tracker != null) {
                    that.tracker.reportCrash(that.context, getAdUnitId(), getPlacement(), getNetworkName(), null);
                }
                // postLoad receives false here; the cached path in loadBanner passes true.
                that.postLoad(false);
            }
        });
        bannerAd.loadAd();
        if (that.tracker != null) {
            that.tracker.reportTiming(that.context, getAdUnitId(), getPlacement(), getNetworkName(), null);
        }
        Logger.debug(ResourceStrings.get(""), "");
    }
    
    /**
     * Expects a successful load first: with loadedBanner null the block throws by getParent at the
     * latest, the exception is caught and logged, and no callback fires.
     */
    private void attachBanner(ViewGroup adView) {
        Logger.debug(ResourceStrings.get(""), ResourceStrings.get(""));
        try {
            removeTimestamp(loadedBanner);
            adView.removeAllViews();
            // The view is detached from any previous parent because a view can have only one
            // parent, and addView would throw otherwise.
            ViewParent parent = loadedBanner.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(loadedBanner);
            }
            adView.addView(loadedBanner);
            if (adView.getVisibility() != View.VISIBLE) {
                adView.setVisibility(View.VISIBLE);
            }
            // Records which view onAdHidden must stop refreshing.
            shownBanner = loadedBanner;
            if (tracker != null) {
                tracker.reportError(context, getAdUnitId(), getPlacement(), getNetworkName(), null);
            }
            // onBannerShown and onBannerAttached both fire, in that order, each behind its own
            // null check.
            if (getCallback() != null) {
                getCallback().onBannerShown();
            }

            if (getCallback() != null) {
                getCallback().onBannerAttached();
            }
        } catch (Exception e) {
            Logger.error(ResourceStrings.get(""), ResourceStrings.get("") + e);
        }
    }

    /**
     * A single interstitial slot, created on each load and destroyed and nulled in onAdHidden, so
     * the next loadInterstitial builds a fresh object.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Unlike the banner path, the ad unit comes from getSlotId(), and loadAd is called last, after
     * the tracker call and the log.
     */
    private void createAndLoadInterstitial(AppLovinSdk sdk, Activity activity) {
        setLoading(true, 1);
        interstitialAd = new MaxInterstitialAd(getSlotId(), sdk, activity);
        final AppLovinMediationAdapter that = this;
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdClicked(final MaxAd ad) {
                Logger.debug(ResourceStrings.get(""), "");
                if (that.getCallback() != null) {
                    that.getCallback().onInterstitialClicked();
                }
                if (that.tracker != null) {
                    that.tracker.reportScreen(that.context, getAdUnitId(), getPlacement(), getNetworkName(), null);
                }
            }
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final int error) {
                Logger.debug(ResourceStrings.get(""), ResourceStrings.get("") + describeError(error));
            }
            @Override
            public void onAdDisplayed(final MaxAd ad) {
                Logger.debug(ResourceStrings.get(""), "");
                if (tracker != null) {
                    tracker.reportUser(context, getAdUnitId(), getPlacement(), getNetworkName(), null);
                }
                if (that.getCallback() != null) {
                    AppLovinMediationAdapter.this.getCallback().onInterstitialDisplayed();
                }
            }
            @Override
            public void onAdHidden(final MaxAd ad) {
                Logger.debug(ResourceStrings.get(""), "");
                // Destroying and nulling here makes hasLoadedInterstitial return false afterwards,
                // so a used object cannot be shown again.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                if (that.getCallback() != null) {
                    that.getCallback().onInterstitialHidden();
                }
            }
            @Override
            public void onAdLoadFailed(String adUnit, int error) {
                Logger.debug(ResourceStrings.get(""), 
                ResourceStrings.get("") + describeError(error) + ResourceStrings.get("") + getAdUnitId() + ResourceStrings.get("") + getPlacement() + ResourceStrings.get("") + getNetworkName() + ResourceStrings.get("") + getSlotId());
                // Clears loading first, as the banner path does, but reports onFailed(12) where
                // banners use onLoadFailed(4).
                setLoading(false, 3);
                if (that.getCallback() != null) {
                    that.getCallback().onFailed(12);
                }
                if (that.tracker != null) {
                    that.tracker.reportEvent(that.context, describeError(error), getPlacement(), getNetworkName(), null);
                }
            }
            @Override
            public void onAdLoaded(final MaxAd ad) {
                Logger.debug(ResourceStrings.get(""), 
                ResourceStrings.get("") + getAdUnitId() + ResourceStrings.get("") + getPlacement() + ResourceStrings.get("") + getNetworkName());
                setLoading(false, 2);
                // Records the timestamp before notifying, so isPreloadEnabled sees a fresh entry.
                // Success goes straight to onLoaded rather than through postLoad as banners do.
                recordTimestamp(interstitialAd);
                if (that.tracker != null) {
                    that.tracker.reportCrash(that.context, getAdUnitId(), getPlacement(), getNetworkName(), null);
                }
                if (that.getCallback() != null) {
                    that.getCallback().onLoaded(that);
                }
            }
        });
        if (that.tracker != null) {
            that.tracker.reportTiming(that.context, getAdUnitId(), getPlacement(), getNetworkName(), null);
        }
        Logger.debug(ResourceStrings.get(""),"");
        interstitialAd.loadAd();
    }

    /**
     * Three branches: 204, -103, and every other code. Each builds its text by placing the numeric
     * code between two ResourceStrings lookups.
     */
    private String describeError(int error) {
        if (error == 204) {
            return ResourceStrings.get("") + error + ResourceStrings.get("");
        }
        if (error == -103) {
            return ResourceStrings.get("") + error + ResourceStrings.get("");
        }
        return ResourceStrings.get("") + error + ResourceStrings.get("");
    }

    /**
     * Returns null when the ConfigManager key is null or empty, since TextUtils.isEmpty covers
     * both, and every caller treats null as a failure. Otherwise it calls AppLovinSdk.getInstance
     * with the shared settings on each call; the handle is not stored in a field.
     */
    private AppLovinSdk createSdk() {
        String sdkKey = getSdkKey();
        Logger.info(ResourceStrings.get(""), ResourceStrings.get("") + sdkKey);
        if (TextUtils.isEmpty(sdkKey)) {
            return null;
        }
        if (applovinSettings == null) {
            applovinSettings = new AppLovinSdkSettings(context);
        }
        return AppLovinSdk.getInstance(sdkKey, applovinSettings, context);
    }

    private String getSdkKey() {
        return ConfigManager.getInstance(context).getDefaultValue();
    }

    /**
     * Each guard returns early, in a fixed order: no SDK gives onLoadFailed(1), a failing
     * checkConfig gives onLoadFailed(1), a ready banner gives postLoad(true) with no new load, and
     * a load in flight gives onLoadFailed(3). Only then does a new load start. Readiness is
     * checked before loading, so a cached banner is served even while another load runs.
     */
    @Override
    public void loadBanner(final int size) {
        AppLovinSdk sdk = createSdk();
        if (sdk == null) {
            Logger.error(ResourceStrings.get(""),
            ResourceStrings.get("") + getAdUnitId() + ResourceStrings.get("") + 
            getPlacement() + ResourceStrings.get("") + getNetworkName() + ResourceStrings.get(""));
            if (getCallback() != null) {
                getCallback().onLoadFailed(1);
            }
            return;
        }

        if (!checkConfig()) {
            Logger.debug(ResourceStrings.get(""), ResourceStrings.get("") + getAdUnitId() + ResourceStrings.get("") + getPlacement() + ResourceStrings.get("") + getNetworkName());
            if (getCallback() != null) {
                getCallback().onLoadFailed(1);
            }
            return;
        }
    
        if (isBannerReady()) {
            Logger.warn(ResourceStrings.get(""), ResourceStrings.get("") + getAdUnitId() + ResourceStrings.get("") + getPlacement() + ResourceStrings.get("") + getNetworkName());
            postLoad(true);
            return;
        }

        if (this.isLoading()) {
            Logger.warn(ResourceStrings.get(""), ResourceStrings.get("") + getAdUnitId() + ResourceStrings.get("") + getPlacement() + ResourceStrings.get("") + getNetworkName());
            if (getCallback() != null) {
                getCallback().onLoadFailed(3);
            }
            return;
        }
        createAndLoadBanner(size, sdk);
    }

    @Override
    public void showBanner(ViewGroup adView) {
        attachBanner(adView);
    }

    @Override
    public String getAdUnitId() {
        String name = null;
        if (config != null) {
            name = config.getName();
        }
        return name;
    }

    @Override
    public boolean showInterstitial() {
        return displayInterstitial();
    }

    @Override
    public boolean isBannerReady() {
        return isBannerLoaded();
    }

    @Override
    public String getPlacement() {
        // Returns the same lookup for every instance, whatever the config.
        return ResourceStrings.get("");
    }

    @Override
    public boolean isPreloadEnabled() {
        // Returns interstitial readiness, not a stored setting; loadInterstitial relies on it to
        // skip a reload.
        return hasLoadedInterstitial();
    }

    @Override
    public void loadInterstitial() {
        AppLovinSdk sdk = createSdk();
        if (sdk == null) {
            Logger.error(ResourceStrings.get(""),
            ResourceStrings.get("") + getAdUnitId() + ResourceStrings.get("") + 
            getPlacement() + ResourceStrings.get("") + getNetworkName() + ResourceStrings.get(""));
            if (getCallback() != null) {
                getCallback().onFailed(1);
            }
            return;
        }

        if (!checkConfig()) {
            Logger.debug(ResourceStrings.get(""), ResourceStrings.get("") + getAdUnitId() + ResourceStrings.get("") + 
            getPlacement() + ResourceStrings.get("") + getNetworkName());
            if (getCallback() != null) {
                getCallback().onFailed(1);
            }
            return;
        }
        
        if (isPreloadEnabled()) {
            Logger.warn(ResourceStrings.get(""), ResourceStrings.get("") + getAdUnitId() + ResourceStrings.get("") + getPlacement() + ResourceStrings.get("") + getNetworkName());
            if (getCallback() != null) {
                getCallback().onLoaded(this);
            }
            return;
        }

        if (this.isLoading()) {
            Logger.warn(ResourceStrings.get(""), 
            ResourceStrings.get("") + getAdUnitId() + ResourceStrings.get("") + getPlacement() + ResourceStrings.get("") + getNetworkName());
            if (getCallback() != null) {
                getCallback().onFailed(3);
            }
            return;
        }
        // The cast assumes the application context is an Application instance.
        Activity mpActivity = MPR.getActivity((Application) context.getApplicationContext());
        createAndLoadInterstitial(sdk, mpActivity);
    }

    @Override
    public void initialize(Context context, CatalogItem item) {
        super.initialize(context, item);
        AppLovinSdk sdk = createSdk();
        if (sdk != null) {
            try {
                sdk.setMediationProvider(ResourceStrings.get(""));
            } catch (Exception e) {
            }
            sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    Logger.info(ResourceStrings.get(""), 
                    ResourceStrings.get(""));
                }
            });
        }
    }
}
