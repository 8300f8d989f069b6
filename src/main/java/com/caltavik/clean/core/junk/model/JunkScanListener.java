/*
 * JunkScanManager calls onJunkFileFound for each file and onItemScanned for each finished type.
 */
package com.caltavik.clean.core.junk.model;

/**
 * Hears the junk scan on the main thread: each file as it is found, and each type once it is done.
 */
public interface JunkScanListener {
    void onJunkFileFound(JunkFile junkFile);

    void onItemScanned(JunkType type);
}
