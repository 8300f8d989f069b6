/*
 * Holds one process-wide view of the cached remote ad settings. getInstance builds it once from
 * the application context, and the constructor parses the placement list into a Catalog. getItem
 * answers from that Catalog, and getRemoteValue answers from the preferences file. Placements are
 * parsed only on construction and on an explicit init call, while remote values are read from the
 * file on every call.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import app.model.Catalog;
import app.model.CatalogItem;

/**
 * The remote ad configuration. It reads the local "remote_config" cache that
 * com.caltavik.clean.utils.firebase.AppConfig reads too (the stand-in for the remote-config
 * service; nothing is fetched): "ad_catalog" holds the placements as a JSON array, "sdk_key" the
 * AppLovin SDK key, and any other key a remote value. With an empty cache there is no placement.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private final SharedPreferences values;
    private Catalog catalog;

    private ConfigManager(Context context) {
        // Only the application context is kept, so the singleton holds no activity alive.
        values = context.getApplicationContext().getSharedPreferences("remote_config", Context.MODE_PRIVATE);
        init();
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    /**
     * Reads the placements again.
     */
    public void init() {
        // Malformed JSON or a missing key leaves items null, which Catalog turns into an empty
        // map, so getItem then returns null for every name.
        JSONArray items = null;
        try {
            String json = getRemoteValue("ad_catalog");
            if (json != null) {
                items = new JSONArray(json);
            }
        } catch (Exception ignored) {
        }
        catalog = new Catalog(items);
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public CatalogItem getItem(String name) {
        return catalog != null ? catalog.findItem(name) : null;
    }

    /**
     * A remote value as text ("true"/"false" for a flag), or null when it is not set.
     */
    public String getRemoteValue(String key) {
        // getAll returns every stored type, so a stored boolean true comes back as "true" and a
        // long 5000 as "5000".
        Object value = values.getAll().get(key);
        return value != null ? String.valueOf(value) : null;
    }

    /**
     * The AppLovin SDK key, or null when it is not set.
     */
    public String getDefaultValue() {
        return getRemoteValue("sdk_key");
    }
}
