/*
 * JunkScanManager counts every value when it decides whether the whole scan is complete.
 */
package com.caltavik.clean.core.junk.model;

/**
 * The six kinds of junk the scan looks for, in the order of the scan screen's rows.
 */
public enum JunkType {
    APP_CACHE, APP_RESIDUAL, AD_CACHE, OBSOLETE_APK, GALLERY_THUMB, TMP_LOG
}
