package com.caltavik.clean.app.ui.main.event;

/**
 * Has no fields or methods, so its type is the only thing an instance carries.
 */
public class DelayedRefreshEvent {
}
