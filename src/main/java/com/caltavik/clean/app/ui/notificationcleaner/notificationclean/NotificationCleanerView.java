/*
 * Lists the calls NotificationCleanPresenterImpl makes on its screen: filling the list, removing a
 * row by position or by notification, opening the access guide and updating the clean button with
 * whether any notification is left.
 */
package com.caltavik.clean.app.ui.notificationcleaner.notificationclean;

import com.caltavik.clean.app.ui.base.BaseView;
import com.caltavik.clean.data.db.model.notificationcleaner.NotificationInfo;

import java.util.List;

/**
 * The notification cleaner screen as its presenter drives it.
 */
public interface NotificationCleanerView extends BaseView {
    /**
     * Removes the row at pos and returns its notification, or null when pos is no row.
     */
    NotificationInfo notifyAdapterRemove(int pos);

    void notifyAdapterRemove(NotificationInfo info);

    void resetAdapterNotifiData(List<NotificationInfo> list);

    void startNotifAccessPermissionGuide();

    void updateCleanBtn(boolean show);
}
