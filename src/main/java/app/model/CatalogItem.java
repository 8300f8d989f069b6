/*
 * Reads one placement object once into final fields, so an item never changes after parsing. A new
 * configuration produces new item objects, which Tip and NativeAdLoader compare by identity.
 */
package app.model;

import org.json.JSONObject;

/**
 * One ad placement of the remote ad configuration: which network serves it and with which ad unit.
 */
public class CatalogItem {
    private final String name;
    private final String title;
    private final String url;
    private final long updateTime;
    private final long size;
    private final boolean enabled;

    public CatalogItem(JSONObject json) {
        // A missing text key gives null, a missing number 0 and a missing flag false. For example,
        // {"name":"home","title":"mopub","size":5000} yields url null, updateTime 0, size 5000 and
        // enabled false.
        name = json.optString("name", null);
        title = json.optString("title", null);
        url = json.optString("url", null);
        updateTime = json.optLong("update_time");
        size = json.optLong("size");
        enabled = json.optBoolean("enabled");
    }

    /** The placement name. */
    public String getName() {
        return name;
    }

    /** The ad network's name. */
    public String getTitle() {
        return title;
    }

    /** The ad unit id. */
    public String getUrl() {
        return url;
    }

    /** How long a loaded ad stays usable, in ms (0: the caller's default). */
    public long getUpdateTime() {
        return updateTime;
    }

    /** The load timeout, in ms (0: the caller's default). */
    public long getSize() {
        return size;
    }

    /** Whether Facebook native ads may serve the placement. */
    public boolean getEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Items are concatenated into log messages, so every field is included.
        return "CatalogItem{name=" + name + ", title=" + title + ", url=" + url
                + ", updateTime=" + updateTime + ", size=" + size + ", enabled=" + enabled + "}";
    }
}
