package com.caltavik.clean.app.ui.base;

/**
 * Marks the views that presenters drive.
 */
public interface BaseView {
}
