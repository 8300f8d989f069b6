/*
 * Indexes parsed placements by name in a HashMap built once in the constructor; lookups match the
 * exact, case-sensitive name.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad placements of the remote ad configuration, by placement name.
 */
public class Catalog {
    private final Map<String, CatalogItem> items = new HashMap<String, CatalogItem>();

    public Catalog(JSONArray json) {
        // A null array gives an empty catalog. Elements that are not objects are skipped, and a
        // later entry whose name was already seen replaces the earlier one.
        for (int i = 0; json != null && i < json.length(); i++) {
            JSONObject entry = json.optJSONObject(i);
            if (entry != null) {
                CatalogItem item = new CatalogItem(entry);
                items.put(item.getName(), item);
            }
        }
    }

    public CatalogItem findItem(String name) {
        return items.get(name);
    }
}
