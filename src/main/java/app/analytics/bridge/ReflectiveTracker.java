/*
 * Sends one analytics event to several analytics back ends that it reaches only through
 * reflection, so none of them has to be present at build or run time. trackEventWithParams runs
 * four reporters in a fixed order. Each builds its own copy of the payload, looks up a class and
 * method by names from ResourceStrings, invokes it, and logs any failure instead of throwing, so a
 * missing back end never stops the later ones. Only reportToInstance shares state: the cached
 * sdkInstance that initSdk fills.
 */
package app.analytics.bridge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.caltavik.clean.utils.log.Logger;
import com.mp.md.simple.ResourceStrings;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectiveTracker {
    /**
     * Cached result of the static factory call in initSdk; it stays null while that call fails, so
     * every reportToInstance retries the lookup.
     */
    private static Object sdkInstance;

    /**
     * Returns at once when an instance is cached, so the reflective factory runs on each call
     * until it first succeeds and then never again.
     */
    private static void initSdk(Context context) {
        if (sdkInstance != null) {
            return;
        }
        String errorMsg = null;
        try {
            Class<?> factoryReflect = Class.forName(ResourceStrings.get(""));
            Method getInsReflect = factoryReflect.getMethod(ResourceStrings.get(""), Context.class);
            sdkInstance = getInsReflect.invoke(null, context);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        // String.valueOf of a caught throwable is its toString, which is not empty, so this logs
        // exactly when one of the catch blocks ran.
        if (!TextUtils.isEmpty(errorMsg)) Logger.error(ResourceStrings.get(""), ResourceStrings.get("") + errorMsg);
    }

    public static void trackEvent(Context context, String event, String slot) {
        trackEventWithParams(context, event, slot, null);
    }

    /**
     * Callers may pass null params; each reporter checks for a null or empty map itself.
     */
    public static void trackEventWithParams(Context context, String event, String slot, Map<String, String> params) {
        reportDirect(context, slot, event, params);
        reportWithMap(context, slot, event, params);
        reportWithBundle(context, slot, event, params);
        reportToInstance(context, slot, event, params);
    }

    /**
     * Unlike the other reporters, this one puts slot only when it is non-empty and has no fallback
     * to event. Entries with an empty key or value are dropped: for example, params {a=1, b=""}
     * adds only a=1.
     */
    private static void reportWithMap(Context context, String slot, String event, Map<String, String> params) {
        Map<String, String> dataMap = new HashMap<>();
        if(!TextUtils.isEmpty(slot)) dataMap.put(ResourceStrings.get(""), slot);
        if(null != params && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if(null != entry && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue()))
                    dataMap.put(entry.getKey(), entry.getValue());
            }
        }
        String errorMsg = null;
        try {
            Class<?> factoryReflect = Class.forName(ResourceStrings.get(""));
            // Uses a no-argument static getter, then an instance method that takes the Context,
            // the event name and the map.
            Method getInsReflect = factoryReflect.getMethod(ResourceStrings.get(""));
            Object instanceObj = getInsReflect.invoke(null);
            Method execReflect = factoryReflect.getMethod(ResourceStrings.get(""), Context.class, String.class, Map.class);
            execReflect.invoke(instanceObj, context, event, dataMap);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) Logger.error(ResourceStrings.get(""), ResourceStrings.get("") + errorMsg);
    }

    private static void reportToInstance(Context context, String slot, String event, Map<String, String> params) {
        initSdk(context);
        // A null instance here means initSdk failed on this call; the event is skipped by this
        // reporter but has already gone to the other three.
        if (sdkInstance == null) return;

        Bundle bundleInstance = new Bundle();
        if(!TextUtils.isEmpty(slot)) {
            bundleInstance.putString(ResourceStrings.get(""), slot);
        } else {
            bundleInstance.putString(ResourceStrings.get(""), event);
        }
        // Params are copied after the slot entry, so a param under the same key overwrites it.
        if (null != params && !params.isEmpty()) {
            for (Map.Entry<String, String> item : params.entrySet()) {
                if (item != null && !TextUtils.isEmpty(item.getKey()) && !TextUtils.isEmpty(item.getValue())) {
                    bundleInstance.putString(item.getKey(), item.getValue());
                }
            }
        }
        String errorMsg = null;
        try {
            Class<?> factoryReflect = Class.forName(ResourceStrings.get(""));
            Method execReflect = factoryReflect.getMethod(ResourceStrings.get(""), String.class, Bundle.class);
            execReflect.invoke(sdkInstance, event, bundleInstance);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) Logger.error(ResourceStrings.get(""),
                ResourceStrings.get("") + errorMsg);
    }

    private static void reportWithBundle(Context context, String slot, String event, Map<String, String> params) {
        Bundle bundleInstance = new Bundle();
        if(!TextUtils.isEmpty(slot)) {
            bundleInstance.putString(ResourceStrings.get(""), slot);
        } else {
            bundleInstance.putString(ResourceStrings.get(""), event);
        }
        if (null != params && !params.isEmpty()) {
            for (Map.Entry<String, String> item : params.entrySet()) {
                if (item != null && !TextUtils.isEmpty(item.getKey()) && !TextUtils.isEmpty(item.getValue())) {
                    bundleInstance.putString(item.getKey(), item.getValue());
                }
            }
        }
        String errorMsg = null;
        try {
            Class<?> factoryReflect = Class.forName(ResourceStrings.get(""));
            // The getter is called with the Context on every event instead of being cached as in
            // initSdk.
            Method getInsReflect = factoryReflect.getMethod(ResourceStrings.get(""), Context.class);
            Object instanceObj = getInsReflect.invoke(null, context);
            Method execReflect = factoryReflect.getMethod(ResourceStrings.get(""), String.class, Bundle.class);
            execReflect.invoke(instanceObj, event, bundleInstance);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) Logger.error(ResourceStrings.get(""), ResourceStrings.get("") + errorMsg);
    }

    private static void reportDirect(Context context, String slot, String event, Map<String, String> params) {
        HashMap<String, String> valMap = new HashMap<>();
        if(!TextUtils.isEmpty(slot)) {
            valMap.put(ResourceStrings.get(""), slot);
        } else {
            valMap.put(ResourceStrings.get(""), event);
        }
        if(null != params && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if(null != entry && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue()))
                    valMap.put(entry.getKey(), entry.getValue());
            }
        }

        String errorMsg = null;
        try {
            Class<?> factoryReflect = Class.forName(ResourceStrings.get(""));
            // getDeclaredMethod finds only methods declared on that class itself, not inherited
            // ones; invoking with a null receiver requires the method to be static.
            Method execReflect = factoryReflect.getDeclaredMethod(ResourceStrings.get(""),
                    Context.class, String.class, Map.class);
            execReflect.invoke(null, context, event, valMap);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) Logger.error(ResourceStrings.get(""), ResourceStrings.get("") + errorMsg);
    }
}
