/*
 * Keeps one process-wide manager that caches Tip objects per event id, builds them from catalog
 * items held by ConfigManager, and routes show, attach, dismiss and status calls to them. Only the
 * show paths go through getTip with autoCreate true; status queries, attach and dismiss read the
 * cache alone, so they act only after a show call has cached a tip. The latest Activity passed to
 * getInstance is held weakly and used by showTip when no Activity is given. clearKeys stores ids
 * in preferences and reports each to analytics once per preference flag.
 */
package app.tip;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.analytics.bridge.EventTracker;
import app.analytics.bridge.ReflectiveTracker;
import app.cache.ConfigManager;
import com.caltavik.clean.utils.log.Logger;
import app.model.Catalog;
import app.model.CatalogItem;
import app.tip.ads.AdTracker;
import app.tip.view.Tip;
import app.util.PrefsUtils;

import com.mp.md.simple.ResourceStrings;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TipManager {
    static {
        ResourceStrings.get("");
        ResourceStrings.get("");
        ResourceStrings.get("");
        ResourceStrings.get("");
    }
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static TipManager instance;
    /**
     * Application context, so the singleton never pins an Activity.
     */
    private Context appContext;
    /**
     * Keyed by event id; this class only adds or replaces entries and never removes them.
     */
    private Map<String, Tip> tipCache = new HashMap<>();
    /**
     * Weak so a finished Activity can still be garbage collected.
     */
    private WeakReference<Activity> activityRef;

    private TipManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Read-only lookup that never builds a tip; yields null until a show call has cached one for
     * this id.
     */
    private Tip getCachedTip(String eventId) {
        return getTip(eventId, false);
    }

    /**
     * Prefers the item supplied by the caller; only when it is null and a catalog exists does it
     * search the catalog by id, setting loaded to false to log that path. Returns null when no
     * item is found, otherwise a tip that has already started loading.
     */
    private Tip createTip(String eventId, CatalogItem item) {
        ConfigManager configMan = ConfigManager.getInstance(appContext);
        Catalog catalog = configMan.getCatalog();
        boolean loaded = true;
        if (catalog != null && item == null) {
            item = catalog.findItem(eventId);
            loaded = false;
        }

        Logger.info(ResourceStrings.get(""),
            ResourceStrings.get("")
            + eventId + ResourceStrings.get("") + item);

        Tip tip = null;
        if (item != null) {
            tip = new Tip(appContext);
            tip.setItem(item);
            tip.load();
        }

        Logger.info(ResourceStrings.get(""),
            ResourceStrings.get("")
            + eventId + ResourceStrings.get("") + loaded);
        return tip;
    }

    /**
     * The cache key is the event id itself.
     */
    private Tip getTip(String eventId, boolean autoCreate) {
        Logger.debug(ResourceStrings.get(""), ResourceStrings.get("") + autoCreate);
        // cache key
        String key = eventId;
        Logger.info(ResourceStrings.get(""),
                ResourceStrings.get("") + eventId + ResourceStrings.get("") + key);
        boolean keyChanged = !TextUtils.equals(eventId, key);

        // try get from cache
        if (keyChanged && tipCache.containsKey(eventId) && !(tipCache.containsKey(key))) {
            tipCache.put(key, tipCache.get(eventId));
        }
        Tip tip = tipCache.get(key);

        // Without autoCreate this returns the cache hit or null without consulting ConfigManager.
        if (!autoCreate) {
            return tip;
        }

        ConfigManager configMan = ConfigManager.getInstance(appContext);

        CatalogItem item = configMan.getItem(key);

        // Rebuilds when nothing is cached or the cached tip reports that the current item needs a
        // refresh; if createTip returns null, the old tip stays cached but null is returned.
        if (tip == null || tip.needsRefresh(item)) {
            tip = createTip(key, item);

            if (tip != null) {
                tipCache.put(key, tip);
                if (keyChanged && !tipCache.containsKey(key)) {
                    tipCache.put(key, tip);
                }
            }
        }

        return tip;
    }

    private void trackActivity(Activity activity) {
        if (activity != null) {
            activityRef = new WeakReference<Activity>(activity);
        }
    }

    /**
     * Locking on the class means concurrent first calls still create only one instance.
     */
    private static void initInstance(Context context) {
        synchronized (TipManager.class) {
            if (instance == null) {
                instance = new TipManager(context);
            }
        }
    }

    /**
     * Sets the flag before tracking so the event is reported once; any exception from preferences
     * or tracking is swallowed so it never reaches clearKeys.
     */
    private void markPrimaryShown(String eventId) {
        try {
            if (!PrefsUtils.hasFlag(appContext, ResourceStrings.get(""))) {
                PrefsUtils.setFlag(appContext, ResourceStrings.get(""), true);
                ReflectiveTracker.trackEvent(appContext, ResourceStrings.get(""), eventId);
            }
        } catch (Exception ex) {
        }
    }

    private void markSecondaryShown(String eventId) {
        try {
            if (!PrefsUtils.hasFlag(appContext, ResourceStrings.get(""))) {
                PrefsUtils.setFlag(appContext, ResourceStrings.get(""), true);
                ReflectiveTracker.trackEvent(appContext, ResourceStrings.get(""), eventId);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Any Context works; an Activity context is also remembered for showTip.
     */
    public static TipManager getInstance(Context context) {
        if (instance == null) {
            initInstance(context);
        }

        if (instance != null && context instanceof Activity) {
            instance.trackActivity((Activity) context);
        }
        return instance;
    }

    public String getTipTag() {
        return ResourceStrings.get("");
    }

    /**
     * Reinitialises config and event tracking only; cached tips are kept.
     */
    public void reset() {
        Logger.info(ResourceStrings.get(""), ResourceStrings.get("") + getTipTag());
        ConfigManager.getInstance(appContext).init();
        EventTracker.getInstance().reset();
    }

    /**
     * False when no tip has been cached for this id.
     */
    public boolean isDismissed(String eventId) {
        Tip tip = getCachedTip(eventId);
        if (tip != null) {
            return tip.isDismissed();
        }
        return false;
    }

    public boolean isShown(String eventId) {
        Tip tip = getCachedTip(eventId);
        if (tip != null) {
            return tip.isShown();
        }
        return false;
    }

    public void show(String eventId, TipConfig config) {
        showWithCallback(eventId, config, null);
    }

    /**
     * The tracker is set before show so the tip can report through it; when no tip can be built
     * the callback gets onFailed with a null second argument.
     */
    public void showWithCallback(String eventId, TipConfig config, AdTracker callback) {
        Tip tip = this.getTip(eventId, true);
        if (tip != null) {
            tip.setAdTracker(callback);
            tip.show(config);
        } else {
            if (callback != null) {
                callback.onFailed(eventId, null);
            }
        }
    }
    /**
     * Uses a fresh builder's default AdConfig.
     */
    public void showWithCallbackOnly(String eventId, AdTracker callback) {
        showWithCallback(eventId, (new TipConfig.Builder()).build(), callback);
    }

    public void showTip(Activity activity, String eventId, AdTracker callback) {
        Tip tip = this.getTip(eventId, true);
        if (tip != null) {
            tip.setAdTracker(callback);
            // Falls back to the remembered Activity only when it is still alive and not finishing;
            // otherwise showIn receives null.
            if (activity == null && activityRef != null && activityRef.get() != null) {
                if (!activityRef.get().isFinishing()) {
                    activity = activityRef.get();
                }
            }

            tip.showIn(activity);
        } else {
            if (callback != null) {
                callback.onFailed(eventId, null);
            }
        }
    }

    public void showTipInCurrentActivity(String eventId, AdTracker callback) {
        showTip(null, eventId, callback);
    }

    /**
     * Each id is optional; null or empty ids are skipped independently.
     */
    public void clearKeys(String eventId, String dismissEventId) {
        if (!TextUtils.isEmpty(eventId)) {
            PrefsUtils.putString(appContext, ResourceStrings.get(""), eventId);
            markPrimaryShown(eventId);
        }
        if (!TextUtils.isEmpty(dismissEventId)) {
            PrefsUtils.putString(appContext, ResourceStrings.get(""), dismissEventId);
            markSecondaryShown(dismissEventId);
        }
    }

    public void attachToView(String eventId, ViewGroup container) {
        attachToViewWithConfig(eventId, null, container);
    }

    /**
     * Attaches only an already cached tip; config may be null, as attachToView passes.
     */
    public void attachToViewWithConfig(String eventId, TipConfig config, ViewGroup container) {
        Tip tip = this.getCachedTip(eventId);
        if (tip != null) {
            tip.attachTo(container, config);
        }
    }

    public void dismiss(String eventId) {
        Tip tip = getCachedTip(eventId);
        if (tip != null) {
            tip.dismiss();
        }
    }
}
