/*
 * Media entry holding a file path, its parent folder and a type string such as "Photo" or "Video";
 * two items are equal when path and type match, and the hash uses only the path, so equal items
 * always hash alike.
 */
package com.caltavik.clean.media.cache;

import android.text.TextUtils;

import java.io.File;

public class MediaItem {
    public String path;
    public String parentPath;
    public String type;

    public MediaItem(String path, String type, long dateModified) {
        this.path = path;
        // A null or empty path leaves parentPath null.
        this.parentPath = TextUtils.isEmpty(path) ? null : new File(path).getParent();
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (MediaItem.class != obj.getClass()) return false;
        MediaItem that = (MediaItem) obj;
        return TextUtils.equals(this.path, that.path) && TextUtils.equals(this.type, that.type);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
