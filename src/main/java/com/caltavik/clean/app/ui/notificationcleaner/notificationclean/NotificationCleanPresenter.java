/*
 * Defines the calls the notification cleaner screen makes on its presenter: a reload on each
 * resume, clearing everything and removing one row.
 */
package com.caltavik.clean.app.ui.notificationcleaner.notificationclean;

import com.caltavik.clean.app.ui.base.BasePresenter;

/**
 * Loads the kept notifications and removes them one by one or all at once.
 */
public interface NotificationCleanPresenter extends BasePresenter<NotificationCleanerView> {
    /**
     * Called on every resume of the screen.
     */
    void onStart();

    void cleanAll();

    void removeNotification(int position);
}
