/*
 * One folder's media: its path and the items whose parent it is.
 */
package com.caltavik.clean.media.cache;

import java.util.ArrayList;
import java.util.List;

public class MediaGroup {
    public String directory;
    public List<MediaItem> items = new ArrayList<>();
}
