/*
 * Routes analytics reports to up to four receivers that are loaded by reflection, each one gated
 * by its own boolean flag. Each public report method checks its input, builds a composite event
 * key with buildEventKey and hands it to dispatchToSinks, which calls the enabled send methods in
 * the order T, U, S, D. The flags start false and change only through setSinkFlags, which
 * reportIfDue calls after reading remote configuration once the refresh interval has passed; only
 * reportTiming triggers that refresh. Each send method copies the non-empty params into its own
 * container and logs any reflection failure at verbose level instead of throwing. One lazily
 * created instance is shared through getInstance.
 */
package app.analytics.bridge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import app.cache.ConfigManager;
import com.caltavik.clean.utils.log.Logger;
import app.util.PrefsUtils;
import com.mp.md.simple.ResourceStrings;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 事件跟踪器，实现 {@link ReportListener} 接口。
 * 根据配置将事件分发到不同数据接收器（Sink）进行上报。
 *
 * <p>单例模式，通过 {@link #getInstance()} 获取实例。</p>
 */
public class EventTracker implements ReportListener {

    /**
     * The single shared instance, created under the class lock in ensureInstance and never cleared
     * afterwards.
     */
    private static EventTracker instance;

    /**
     * Cached result of the reflective factory call in initSdkInstance, used only by sendViaBundle.
     * It stays null after a failed lookup, so every later Bundle-sink send retries the lookup.
     */
    private Object sdkInstance = null;

    /** 是否启用追踪 */
    private boolean trackingEnabled;

    /** Sink-D 是否启用。 */
    private boolean sinkDEnabled;

    /** Sink-T 是否启用。 */
    private boolean sinkTEnabled;

    /** Sink-U 是否启用。 */
    private boolean sinkUEnabled;

    /** Sink-S（基于Bundle统计）是否启用。 */
    private boolean sinkSEnabled;

    /** 开关配置刷新间隔(ms) */
    private long reportIntervalMillis = Long.parseLong(ResourceStrings.get(""));

    /**
     * 私有构造器。
     */
    private EventTracker() {
    }

    /**
     * 向参数中添加网络信息（可用性、类型、子类型）。
     */
    private Map<String, String> addNetworkInfo(Context context, Map<String, String> params) {
        // Any Exception or Error, including a null service from getSystemService, is swallowed.
        // The method then returns params unchanged, which is still null if the caller passed null
        // and the failure came before the map is created.
        try {
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(ResourceStrings.get(""));
            NetworkInfo active = mgr.getActiveNetworkInfo();
            String network = null;
            String subNetwork = null;
            boolean available = false;
            // With no active network, available stays false and the type section below is skipped,
            // so the value holds only the availability marker.
            if (active != null) {
                available = active.isAvailable();
                network = active.getTypeName();
                subNetwork = active.getSubtypeName();
            }

            StringBuilder networkValue = new StringBuilder();
            networkValue.append(ResourceStrings.get(available ? "" : ""));
            // The type name sits between marker strings, and the subtype is appended only inside
            // this branch, so a subtype without a type name is dropped.
            if (!TextUtils.isEmpty(network)) {
                networkValue.append(ResourceStrings.get(""));
                networkValue.append(network);
                if (!TextUtils.isEmpty(subNetwork)) {
                    networkValue.append(ResourceStrings.get(""));
                    networkValue.append(subNetwork);
                }
                networkValue.append(ResourceStrings.get(""));
            }

            // A map supplied by the caller is changed in place, so the caller sees the added
            // network entry after reportEvent returns.
            if (params == null) {
                params = new HashMap<String, String>();
            }
            params.put(ResourceStrings.get(""), networkValue.toString());
        } catch (Exception ignored) {
        } catch (Error ignored) {
        }
        return params;
    }

    /**
     * 确保单例实例已初始化。
     */
    private static void ensureInstance() {
        // getInstance already holds this same class lock when it calls here; Java monitors are
        // reentrant, so the nested lock does not block.
        synchronized (EventTracker.class) {
            if (instance == null) {
                instance = new EventTracker();
            }
        }
    }

    /**
     * 初始化 SDK 实例。
     */
    private void initSdkInstance(Context context) {
        // Returns early once a factory call has succeeded, so the reflective lookup runs at most
        // once per successful result.
        if (sdkInstance != null) {
            return;
        }

        String exp = null;
        try {
            Class<?> cls = Class.forName(ResourceStrings.get(""));
            Method meth = cls.getMethod(ResourceStrings.get(""), Context.class);
            // The method is invoked with a null receiver, which reflection accepts only for a
            // static method; the Context is its only argument.
            sdkInstance = meth.invoke(null, context);
        } catch (Exception e) {
            exp = String.valueOf(e);
        } catch (Error e) {
            exp = String.valueOf(e);
        }

        // A failure only produces a verbose log entry; sendViaBundle then sees sdkInstance still
        // null and returns without sending.
        if (!TextUtils.isEmpty(exp)) {
            Logger.verbose(
                    ResourceStrings.get(""),
                    ResourceStrings.get("") + exp);
        }
    }

    /**
     * 将事件分发到所有已启用的 Sink。
     */
    private void dispatchToSinks(Context context, String label,
                                  String action, Map<String, String> params) {
        // All enabled sinks receive the same params map in the fixed order T, U, S, D; each send
        // method copies entries into its own container rather than writing to this map.
        if (sinkTEnabled) {
            sendViaSinkT(context, label, action, params);
        }
        if (sinkUEnabled) {
            sendViaSinkU(context, label, action, params);
        }
        if (sinkSEnabled) {
            sendViaBundle(context, label, action, params);
        }
        if (sinkDEnabled) {
            sendViaSinkD(context, label, action, params);
        }
    }

    /**
     * 校验参数合法性。
     */
    private boolean checkParams(Context context, String category, String action, String label) {
        // TextUtils.isEmpty treats null and "" alike, so a null or empty category, action or label
        // is rejected with a warning. params is not checked and may be null.
        if (context == null ||
                TextUtils.isEmpty(category) ||
                TextUtils.isEmpty(action) ||
                TextUtils.isEmpty(label)) {
            Logger.warn(
                    ResourceStrings.get(""),
                    ResourceStrings.get(""));
            return false;
        }

        return true;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case and returns false for
     * null or any other text, so a missing remote value disables its flag.
     */
    private boolean parseFlag(String value) {
        try {
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取单例实例，若未初始化则自动创建。
     */
    public static EventTracker getInstance() {
        // Creation is delegated to ensureInstance, which repeats the null check under the same
        // lock.
        synchronized (EventTracker.class) {
            if (instance == null) {
                ensureInstance();
            }
        }
        return instance;
    }

    /**
     * 空实现。
     */
    public void reset() {
    }

    /**
     * 构建事件标识 key（类型 + 标签 + 动作）。
     */
    private String buildEventKey(Context context, String category, String action, String label) {
        // Joins category, a looked-up separator, label, a second looked-up separator and action,
        // in that order; context is not used. For category c, label l and action a, the key is c,
        // separator, l, separator, a.
        return category + ResourceStrings.get("") +
                label + ResourceStrings.get("") + action;
    }

    /**
     * 超过刷新间隔时，从远程配置重新读取各 Sink 的开关。
     */
    private void reportIfDue(Context context) {
        try {
            // Time of the last successful flag refresh, kept in preferences so it survives process
            // restarts.
            long last = PrefsUtils.getLong(context, ResourceStrings.get(""));
            long now = System.currentTimeMillis();
            // Example: last 1,000 ms, now 4,000 ms, interval 2,000 ms gives a difference of 3,000
            // > 2,000, so the flags are reloaded; a difference exactly equal to the interval does
            // not trigger a refresh.
            if (now - last > reportIntervalMillis) {
                boolean uEnabled = parseFlag(
                        ConfigManager.getInstance(context).getRemoteValue(ResourceStrings.get("")));
                boolean sEnabled = parseFlag(
                        ConfigManager.getInstance(context).getRemoteValue(ResourceStrings.get("")));
                boolean dEnabled = parseFlag(
                        ConfigManager.getInstance(context).getRemoteValue(ResourceStrings.get("")));
                boolean tEnabled = parseFlag(
                        ConfigManager.getInstance(context).getRemoteValue(ResourceStrings.get("")));
                boolean enabled = parseFlag(
                        ConfigManager.getInstance(context).getRemoteValue(ResourceStrings.get("")));
                // Flags are applied before the timestamp is saved; if any read above throws, the
                // catch below skips both, so the next reportTiming retries the refresh.
                setSinkFlags(uEnabled, sEnabled, dEnabled, tEnabled, enabled);
                PrefsUtils.putLong(context, ResourceStrings.get(""), now);
            }
        } catch (Exception e) {
            Logger.error(
                    ResourceStrings.get(""),
                    ResourceStrings.get("") + e);
        }
    }

    /**
     * 通过 Sink-D 发送事件。
     */
    private void sendViaSinkD(Context context, String label, String action, Map<String, String> params) {
        Logger.debug(
                ResourceStrings.get(""),
                ResourceStrings.get(""));

        // Unlike the other sinks, this one adds the label only when it is non-empty and does not
        // fall back to action.
        Map<String, String> byParams = new HashMap<String, String>();
        if (!TextUtils.isEmpty(label)) {
            byParams.put(ResourceStrings.get(""), label);
        }
        // Entries with an empty key or value are skipped; a param whose key equals the label key
        // overwrites the label entry because it is put later.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null &&
                        !TextUtils.isEmpty(entry.getKey()) &&
                        !TextUtils.isEmpty(entry.getValue())) {
                    byParams.put(entry.getKey(), entry.getValue());
                }
            }
        }

        String exp = null;
        try {
            Class<?> cls = Class.forName(ResourceStrings.get(""));
            // A no-argument static accessor supplies the receiver, and the event method takes
            // Context, String and Map; both are looked up again on every send.
            Method instanceMethod = cls.getMethod(ResourceStrings.get(""));
            Object sdkInstance = instanceMethod.invoke(null);

            Method doEventMeth = cls.getMethod(ResourceStrings.get(""),
                    Context.class, String.class, Map.class);
            // The action argument, which the report methods fill with the composite key, is passed
            // as the event name.
            doEventMeth.invoke(sdkInstance, context, action, byParams);
        } catch (Exception e) {
            exp = String.valueOf(e);
        } catch (Error e) {
            exp = String.valueOf(e);
        }

        if (!TextUtils.isEmpty(exp)) {
            Logger.verbose(ResourceStrings.get(""),
                    ResourceStrings.get("") + exp);
        }
    }

    /**
     * 通过 Sink-S（基于Bundle统计）发送事件。
     */
    private void sendViaBundle(Context context, String label, String action, Map<String, String> params) {
        // Must run before the null check below, because it is what fills the cached instance on
        // first use or after an earlier failure.
        initSdkInstance(context);

        if (this.sdkInstance == null) {
            return;
        }

        Bundle byParam = new Bundle();
        // An empty label falls back to action under the same key, so the Bundle always carries
        // that entry.
        if (!TextUtils.isEmpty(label)) {
            byParam.putString(ResourceStrings.get(""), label);
        } else {
            byParam.putString(ResourceStrings.get(""), action);
        }

        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null &&
                        !TextUtils.isEmpty(entry.getKey()) &&
                        !TextUtils.isEmpty(entry.getValue())) {
                    byParam.putString(entry.getKey(), entry.getValue());
                }
            }
        }

        String exp = null;
        try {
            Class<?> cls = Class.forName(ResourceStrings.get(""));
            Method meth = cls.getMethod(ResourceStrings.get(""), String.class, Bundle.class);
            // The String-and-Bundle method is called on the cached instance rather than on a
            // freshly fetched one.
            meth.invoke(this.sdkInstance, action, byParam);
        } catch (Exception e) {
            exp = String.valueOf(e);
        } catch (Error e) {
            exp = String.valueOf(e);
        }

        if (!TextUtils.isEmpty(exp)) {
            Logger.verbose(
                    ResourceStrings.get(""),
                    ResourceStrings.get("") + exp);
        }
    }

    /**
     * 通过 Sink-T 发送事件。
     */
    private void sendViaSinkT(Context context, String label, String action, Map<String, String> params) {
        Logger.debug(
                ResourceStrings.get(""),
                ResourceStrings.get(""));

        Bundle byParam = new Bundle();
        if (!TextUtils.isEmpty(label)) {
            byParam.putString(ResourceStrings.get(""), label);
        } else {
            byParam.putString(ResourceStrings.get(""), action);
        }

        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null &&
                        !TextUtils.isEmpty(entry.getKey()) &&
                        !TextUtils.isEmpty(entry.getValue())) {
                    byParam.putString(entry.getKey(), entry.getValue());
                }
            }
        }

        String exp = null;
        try {
            Class<?> cls = Class.forName(ResourceStrings.get(""));
            // Unlike sendViaBundle, this sink fetches its receiver from a static Context factory
            // on every call and does not cache it.
            Method instanceMethod = cls.getMethod(ResourceStrings.get(""), Context.class);
            Object sdkInstance = instanceMethod.invoke(null, context);

            Method eventMethod = cls.getMethod(ResourceStrings.get(""), String.class, Bundle.class);
            eventMethod.invoke(sdkInstance, action, byParam);
        } catch (Exception e) {
            exp = String.valueOf(e);
        } catch (Error e) {
            exp = String.valueOf(e);
        }

        if (!TextUtils.isEmpty(exp)) {
            Logger.verbose(
                    ResourceStrings.get(""),
                    ResourceStrings.get("") + exp);
        }
    }

    /**
     * 通过 Sink-U 发送事件。
     */
    private void sendViaSinkU(Context context, String label, String action, Map<String, String> params) {
        Logger.debug(
                ResourceStrings.get(""),
                ResourceStrings.get(""));

        HashMap<String, String> byParam = new HashMap<String, String>();

        if (!TextUtils.isEmpty(label)) {
            byParam.put(ResourceStrings.get(""), label);
        } else {
            byParam.put(ResourceStrings.get(""), action);
        }

        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null &&
                        !TextUtils.isEmpty(entry.getKey()) &&
                        !TextUtils.isEmpty(entry.getValue())) {
                    byParam.put(entry.getKey(), entry.getValue());
                }
            }
        }

        String exp = null;
        try {
            Class<?> cls = Class.forName(ResourceStrings.get(""));
            // getDeclaredMethod finds only methods declared on that class itself, not inherited
            // ones; the null receiver in invoke means the method is static.
            Method meth = cls.getDeclaredMethod(ResourceStrings.get(""),
                    Context.class, String.class, Map.class);
            meth.invoke(null, context, action, byParam);
        } catch (Exception e) {
            exp = String.valueOf(e);
        } catch (Error e) {
            exp = String.valueOf(e);
        }

        if (!TextUtils.isEmpty(exp)) {
            Logger.verbose(
                    ResourceStrings.get(""),
                    ResourceStrings.get("") + exp);
        }
    }

    @Override
    public void reportEvent(Context context, String category, String action, String label, Map<String, String> params) {
        // Only reportEvent checks trackingEnabled; the other report methods dispatch whenever
        // their sink flags are set.
        if (!trackingEnabled) {
            return;
        }

        if (context == null) {
            return;
        }

        // Only this report type adds network info, and it skips checkParams, so an empty category,
        // action or label reaches the sinks.
        params = addNetworkInfo(context, params);
        String byType = ResourceStrings.get("");
        String byLabel = buildEventKey(context, byType, action, label);

        // category goes into dispatchToSinks's label parameter and the composite key into its
        // action parameter, so sinks get the key as event name and category as the label value.
        dispatchToSinks(context, category, byLabel, params);
        Logger.info(ResourceStrings.get(""),
                ResourceStrings.get("") + byLabel + ResourceStrings.get("") + category);
    }

    @Override
    public void reportScreen(Context context, String category, String action, String label, Map<String, String> params) {
        // The screen, error, user, timing and crash reports share this check-build-dispatch-log
        // shape and differ only in the looked-up category key.
        if (!checkParams(context, category, action, label)) {
            return;
        }

        // The looked-up screen category becomes the first part of the key, ahead of label and
        // action.
        String byCategory = ResourceStrings.get("");
        String byLabel = buildEventKey(context, byCategory, action, label);
        dispatchToSinks(context, category, byLabel, params);
        Logger.info(ResourceStrings.get(""),
                ResourceStrings.get("") + byLabel + ResourceStrings.get("") + category);
    }

    @Override
    public void reportError(Context context, String category, String action, String label, Map<String, String> params) {
        if (!checkParams(context, category, action, label)) {
            return;
        }

        String byCategory = ResourceStrings.get("");
        String byLabel = buildEventKey(context, byCategory, action, label);
        dispatchToSinks(context, category, byLabel, params);
        Logger.info(ResourceStrings.get(""),
                ResourceStrings.get("") + byLabel + ResourceStrings.get("") + category);
    }

    @Override
    public void reportUser(Context context, String category, String action, String label, Map<String, String> params) {
        if (!checkParams(context, category, action, label)) {
            return;
        }

        String byCategory = ResourceStrings.get("");
        String byLabel = buildEventKey(context, byCategory, action, label);
        dispatchToSinks(context, category, byLabel, params);
        Logger.info(ResourceStrings.get(""),
                ResourceStrings.get("") + byLabel + ResourceStrings.get("") + category);
    }

    @Override
    public void reportTiming(Context context, String category, String action, String label, Map<String, String> params) {
        if (!checkParams(context, category, action, label)) {
            return;
        }

        // The refresh runs before dispatch, so flags reloaded here already apply to this timing
        // event.
        reportIfDue(context);

        String byCategory = ResourceStrings.get("");
        String byLabel = buildEventKey(context, byCategory, action, label);
        dispatchToSinks(context, category, byLabel, params);
        Logger.info(ResourceStrings.get(""),
                ResourceStrings.get("") + byLabel + ResourceStrings.get("") + category);
    }

    @Override
    public void reportCrash(Context context, String category, String action, String label, Map<String, String> params) {
        if (!checkParams(context, category, action, label)) {
            return;
        }

        // Crash reports are sent through the same sink flags as every other type, with no retry if
        // a sink fails.
        String byCategory = ResourceStrings.get("");
        String byLabel = buildEventKey(context, byCategory, action, label);
        dispatchToSinks(context, category, byLabel, params);
        Logger.info(ResourceStrings.get(""),
                ResourceStrings.get("") + byLabel + ResourceStrings.get("") + category);
    }

    /**
     * 设置各 Sink 的开关状态。
     */
    public void setSinkFlags(boolean sinkUEnabled, boolean sinkSEnabled,
                             boolean sinkDEnabled, boolean sinkTEnabled,
                             boolean trackingEnabled) {
        // All five flags are replaced together. Because this method is public, callers can set
        // them directly, and the next due refresh in reportIfDue overwrites them.
        this.sinkUEnabled = sinkUEnabled;
        this.sinkSEnabled = sinkSEnabled;
        this.sinkDEnabled = sinkDEnabled;
        this.sinkTEnabled = sinkTEnabled;
        this.trackingEnabled = trackingEnabled;
    }
}
