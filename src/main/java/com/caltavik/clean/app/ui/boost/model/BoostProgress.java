/*
 * Model for boost progress; its constructor takes background and foreground progress values.
 */
package com.caltavik.clean.app.ui.boost.model;

public class BoostProgress {
    public BoostProgress(int bgProgress, int fgProgress) {
    }
}
