/*
 * Callbacks that MainHandler invokes on its looper: onAppInfoUpdated goes to one targeted session,
 * and the other six are broadcast to every registered session.
 */
package com.caltavik.clean.app.ui.appmanager.listener;

import com.caltavik.clean.app.ui.appmanager.state.AppEntry;

import java.util.ArrayList;

public interface AppSessionListener {

  void onAppInfoUpdated(ArrayList<AppEntry> entries);

  void onDataRefreshed();

  void onAppsChanged();

  void onPackageRemoved(String packageName);

  void onEntriesLoaded();

  void onAllSizesComputed();

  void onLoadingChanged(boolean flag);
}
