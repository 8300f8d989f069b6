/*
 * Plain holder of an app's code, data and cache byte counts, internal and external.
 */
package com.caltavik.clean.app.ui.appmanager.state;

public class AppSizeStats {
    public long codeBytes;
    public long dataBytes;
    public long cacheBytes;
    public long externalCodeBytes;
    public long externalDataBytes;
    public long externalCacheBytes;
}
