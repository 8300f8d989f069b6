/*
 * Callbacks in order: start, then a count and a pair of percentages for each stopped app, then
 * finished.
 */
package com.caltavik.clean.data.memorymodel;

/**
 * Hears the stopping of the chosen apps on the main thread.
 */
public interface BoostListener {
    void onBoostStart();

    void onBoostInProgress(int progress, int totalCount);

    void onBoostProgress(int bgProgress, int fgProgress);

    void onBoostFinished();
}
