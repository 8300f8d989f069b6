/*
 * Keeps its own list of the stored notifications, filled on each onStart, and mirrors every
 * removal into the view's adapter and the NotificationStore. Every call returns at once while no
 * view is attached.
 */
package com.caltavik.clean.app.ui.notificationcleaner.notificationclean;

import android.content.Context;

import com.caltavik.clean.data.db.NotificationStore;
import com.caltavik.clean.data.db.model.notificationcleaner.NotificationInfo;
import com.caltavik.clean.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the NotificationStore for the screen and deletes what the user removes. attachView only
 * keeps the view: the screen builds its adapter after it.
 */
public class NotificationCleanPresenterImpl implements NotificationCleanPresenter {
    private final Context context;
    private final NotificationStore store;
    private final List<NotificationInfo> notifications = new ArrayList<>();
    private NotificationCleanerView view;
    // The access guide opens once per screen, so returning from it without access does not
    // open it again on every resume.
    private boolean guideShown;

    public NotificationCleanPresenterImpl(Context context) {
        // The application context is kept, so the presenter holds no activity.
        this.context = context.getApplicationContext();
        store = new NotificationStore(this.context);
    }

    @Override
    public void attachView(NotificationCleanerView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void onStart() {
        if (view == null) {
            return;
        }
        // Without notification access the guide opens once per presenter; on a later resume still
        // without access the stored list is loaded anyway.
        if (!PermissionUtils.hasNotificationAccess(context) && !guideShown) {
            guideShown = true;
            view.startNotifAccessPermissionGuide();
            return;
        }
        notifications.clear();
        notifications.addAll(store.list());
        view.resetAdapterNotifiData(notifications);
        view.updateCleanBtn(!notifications.isEmpty());
    }

    @Override
    public void cleanAll() {
        if (view == null) {
            return;
        }
        // Removing row by row, over a copy, lets the adapter animate each removal before the list
        // and the store are cleared.
        for (NotificationInfo info : new ArrayList<>(notifications)) {
            view.notifyAdapterRemove(info);
        }
        notifications.clear();
        store.deleteAll();
        view.updateCleanBtn(false);
    }

    @Override
    public void removeNotification(int position) {
        if (view == null) {
            return;
        }
        // The view removes the row first and returns its notification; only a real row is deleted
        // from the store, while the button is updated in every case.
        NotificationInfo info = view.notifyAdapterRemove(position);
        if (info != null) {
            notifications.remove(info);
            store.delete(info);
        }
        view.updateCleanBtn(!notifications.isEmpty());
    }
}
