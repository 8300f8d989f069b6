package com.caltavik.clean.app.service;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.caltavik.clean.data.db.NotificationStore;
import com.caltavik.clean.data.db.model.notificationcleaner.NotificationInfo;

/**
 * The notification listener of the notification cleaner: it takes each clearable notification of
 * an app not excluded in the cleaner's settings out of the status bar and keeps it in the
 * NotificationStore. The app's own notifications are left alone.
 */
public class NotificationCleanService extends NotificationListenerService {
    private NotificationStore store;

    @Override
    public void onCreate() {
        super.onCreate();
        store = new NotificationStore(this);
    }

    @Override
    public void onDestroy() {
        store.close();
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null || !sbn.isClearable() || getPackageName().equals(sbn.getPackageName())
                || store.isExcluded(sbn.getPackageName())) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        NotificationInfo info = new NotificationInfo();
        info.key = sbn.getKey();
        info.packageName = sbn.getPackageName();
        info.postTime = sbn.getPostTime();
        if (extras != null) {
            CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
            info.title = title == null ? null : title.toString();
            info.content = text == null ? null : text.toString();
        }
        cancelNotification(sbn.getKey());
        store.insert(info);
    }
}
