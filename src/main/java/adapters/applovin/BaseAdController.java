/*
 * Base for ad network controllers. It keeps the catalog entry given to initialize and answers
 * network identity queries by comparing that entry's title with resource strings. Results go to
 * whatever callback the eligibility checker returns for this instance. A load is tracked by
 * setLoading, which arms a delayed Handler message; if setLoading(false) does not cancel it first,
 * handleMessage runs onLoadTimeout. A map shared by all instances records per-unit load times for
 * cache expiry checks.
 */
package adapters.applovin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.analytics.bridge.EventTracker;
import app.analytics.bridge.ReportListener;
import adapters.callback.AdCallback;
import adapters.callback.AdEligibilityChecker;
import adapters.callback.AdEvent;
import app.tip.adapters.config.AdConfig;
import com.caltavik.clean.utils.log.Logger;
import app.model.CatalogItem;
import com.mp.md.simple.ResourceStrings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseAdController implements AdEvent, Handler.Callback {
    protected Context context;
    protected ReportListener tracker;
    protected Handler handler = null;
    protected CatalogItem config;
    private boolean loading = false;
    protected AdEligibilityChecker callbackProvider;
    /**
     * Run through postLoad; reports this controller as a loaded banner to the current callback, if
     * there is one.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            notifyCallback();
        }
    };
    /**
     * Static, so every controller instance shares these entries; values are
     * SystemClock.elapsedRealtime readings keyed by the caller's unit object.
     */
    private static Map<Object, Long> timestamps = new ConcurrentHashMap<Object, Long>();


    private void notifyCallback() {
        if (getCallback() != null) {
            getCallback().onBannerLoaded(this);
        }
    }

    /**
     * A delay of zero or less runs r at once on the calling thread. Otherwise any queued copy of r
     * is removed first, so only one stays pending. With no handler and a positive delay, nothing
     * is posted.
     */
    private void postWithDelay(Runnable r, boolean aggressive) {

        long delay = computeDelay(aggressive);

        Logger.debug(ResourceStrings.get(""), ResourceStrings.get("") + delay);
        if (delay <= 0l) {
            if (r != null) {
                r.run();
            }
        } else if (handler != null) {
            handler.removeCallbacks(r);
            handler.postDelayed(r, delay);
        }
    }


    /**
     * False without a config; otherwise compares the config title with a looked-up resource
     * string.
     */
    @Override
    public boolean isPrimaryNetwork() {
        if (config != null) {
            return TextUtils.equals(ResourceStrings.get(""),
                    config.getTitle());
        }
        return false;
    }


    @Override
    public void setCallbackProvider(AdEligibilityChecker callbackProvider) {
        this.callbackProvider = callbackProvider;
    }

    /**
     * Passes failure code 7 to the callback, if one is available now.
     */
    @Override
    public void onRenderFailed(AdConfig adConfig) {
        if (getCallback() != null) {
            getCallback().onAdFailed(7);
        }
    }

    @Override
    public void bindAdView(ViewGroup adContainer, AdConfig adConfig) {
    }


    /**
     * Must run before setLoading can arm a timeout, since the handler is null until then.
     * Handler(Callback) binds to the calling thread's Looper, so timeout messages arrive on that
     * thread.
     */
    @Override
    public void initialize(Context context, CatalogItem adBean) {
        this.context = context;
        this.config = adBean;
        this.tracker = EventTracker.getInstance();
        this.handler = new Handler(this);
    }

    @Override
    public boolean isPreferredSource() {
        if (config != null) {
            return TextUtils.equals(ResourceStrings.get(""),
                    config.getTitle());
        }
        return false;
    }

    @Override
    public boolean matchesNetwork() {
        if (config != null) {
            return TextUtils.equals(ResourceStrings.get(""),
                    config.getTitle());
        }
        return false;
    }

    @Override
    public boolean isPreloadEnabled() {
        return false;
    }

    protected void onEvent(int eventCode) {
    }


    @Override
    public String getNetworkName() {
        if (config != null) {
            return config.getTitle();
        }
        return null;
    }

    @Override
    public CatalogItem getConfig() {
        return config;
    }

    /**
     * Returns zero for either flag, so postLoad runs the load callback synchronously.
     */
    private long computeDelay(boolean immediate) {
        return 0L;
    }

    /**
     * Returns false, with an error log, when there is no config or its URL (the ad unit id) is
     * null or empty.
     */
    protected boolean checkConfig() {
        if (config == null) {
            Logger.error(ResourceStrings.get(""),
                    ResourceStrings.get(""));
            return false;
        }
        if (TextUtils.isEmpty(config.getUrl())) {
            Logger.error(ResourceStrings.get(""),
                    ResourceStrings.get(""));
            return false;
        }
        return true;
    }

    /**
     * Expired when no positive timestamp is stored for unit, or when more than getCacheExpiry() ms
     * have passed since it. Example: a unit recorded at 1,000,000 with the 1,800,000 ms default is
     * expired when checked at 2,800,001. Any exception, such as ConcurrentHashMap rejecting a null
     * key, is logged and counts as expired.
     */
    protected boolean isCacheExpired(Object unit) {
        try {
            Long t = timestamps.get(unit);
            long ts = t != null ? t : 0l;
            if (ts <= 0) {
                return true;
            }
            long now = SystemClock.elapsedRealtime();
            return now - ts > getCacheExpiry();
        } catch (Exception e) {
            Logger.error(ResourceStrings.get(""),
                    ResourceStrings.get("") + e);
        }
        return true;
    }

    /**
     * Uses the config's update time in ms. A missing config or a non-positive value falls back to
     * 30 minutes (1,800,000 ms).
     */
    private long getCacheExpiry() {
        long updateTime = 0;
        if (config != null) {
            updateTime = config.getUpdateTime();
        }
        if (updateTime <= 0) {
            updateTime = 1000 * 60 * 30;
        }
        return updateTime;
    }

    /**
     * Exceptions, for example from a null key, are swallowed and leave no timestamp, so
     * isCacheExpired keeps returning true.
     */
    protected void recordTimestamp(Object unit) {
        try {
            timestamps.put(unit, SystemClock.elapsedRealtime());
        } catch (Exception ignored) {
        }
    }

    protected void removeTimestamp(Object unit) {
        try {
            timestamps.remove(unit);
        } catch (Exception | Error ignored) {

        }
    }

    /**
     * Clears the loading flag, which also drops any pending timeout message. It then reports code
     * 5 through onAdError or onAdFailed, depending on which resource strings the network name
     * matches; if it matches neither, no callback is made. Finally it reports an event to the
     * tracker.
     */
    protected void onLoadTimeout() {
        Logger.debug(ResourceStrings.get(""), getPlacement()
                + ResourceStrings.get("") + getNetworkName() +
                ResourceStrings.get("") + config.getName() +
                ResourceStrings.get(""));
        setLoading(false, 4);
        if (TextUtils.equals(getNetworkName(), ResourceStrings.get("")) ||
                TextUtils.equals(getNetworkName(), ResourceStrings.get(""))) {
            if (getCallback() != null) {
                getCallback().onAdError(5);
            }
        } else if ((TextUtils.equals(getNetworkName(), ResourceStrings.get("")) ||
                TextUtils.equals(getNetworkName(), ResourceStrings.get(""))
        )) {
            if (getCallback() != null) {
                getCallback().onAdFailed(5);
            }
        }

        if (tracker != null) {
            tracker.reportEvent(context,
                    ResourceStrings.get(""),
                    getPlacement(), getNetworkName(), null);
        }
    }

    @Override
    public abstract String getPlacement();

    /**
     * Looked up on every call rather than stored, so a change in the provider takes effect at
     * once; null until setCallbackProvider is called.
     */
    protected AdCallback getCallback() {
        if (callbackProvider != null) {
            return callbackProvider.getCallback(this);
        }
        return null;
    }

    protected String getAdUnitId() {
        if (config != null) {
            return config.getUrl();
        }
        return null;
    }

    /** The ad unit id the interstitial is loaded with, as configured. */
    protected String getSlotId() {
        if (config != null) {
            return config.getUrl();
        }
        return null;
    }

    protected synchronized boolean isLoading() {
        return loading;
    }

    /**
     * Starting a load replaces any pending timeout message with a fresh one, so repeated calls
     * restart the countdown; ending a load cancels it. The from argument is not read here.
     */
    protected synchronized void setLoading(boolean _loading, int from) {
        loading = _loading;
        if (_loading) {
            if (handler != null) {
                // message 1000 fires the load timeout
                handler.removeMessages(1000);
                handler.sendEmptyMessageDelayed(1000, getTimeoutMillis());
                Logger.debug(ResourceStrings.get(""), getPlacement()
                        + ResourceStrings.get("") + getNetworkName() + ResourceStrings.get("") + config.getName() +
                        ResourceStrings.get("") + getTimeoutMillis());
            }

        } else if (handler != null) {
            handler.removeMessages(1000);
            Logger.debug(ResourceStrings.get(""), getPlacement()
                    + ResourceStrings.get("") + getNetworkName() + ResourceStrings.get("") + config.getName() +
                    ResourceStrings.get(""));
        }
    }

    /**
     * Timeout in ms, taken from the config's size field. A missing config or a non-positive value
     * falls back to 60,000 ms.
     */
    private long getTimeoutMillis() {
        long timeout = 0;
        if (config != null) {
            timeout = config.getSize();
        }
        if (timeout <= 0) {
            timeout = 1000 * 60;
        }
        return timeout;
    }

    protected void postLoad(boolean aggressive) {
        postWithDelay(loadRunnable, aggressive);
    }

    @Override
    public boolean isFallbackEnabled() {
        return false;
    }

    /**
     * Only message 1000 is handled and returns true. Anything else, including null, returns false,
     * so the Handler's own handling runs.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (message != null && message.what == 1000) {
            onLoadTimeout();
            return true;
        }
        return false;
    }
}
