package com.caltavik.clean.app.ui.settings;

/**
 * An empty marker posted on the EventBus when enable_notification changes. It carries no value.
 */
public class NotificationChangedEvent {

}
