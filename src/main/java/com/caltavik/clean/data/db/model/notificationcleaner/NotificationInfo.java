/*
 * Plain public fields. NotificationStore.list fills every field, while insert reads the others and
 * writes back only id.
 */
package com.caltavik.clean.data.db.model.notificationcleaner;

/**
 * A junk notification the listener took out of the status bar and kept in the NotificationStore.
 */
public class NotificationInfo {
    /** The store's row id, set when the row is saved or read. */
    public long id;
    /** StatusBarNotification.getKey() of the notification. */
    public String key;
    public String packageName;
    public String title;
    public String content;
    public long postTime;
}
