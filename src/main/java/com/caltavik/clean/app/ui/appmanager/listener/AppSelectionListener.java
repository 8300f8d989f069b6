package com.caltavik.clean.app.ui.appmanager.listener;

/**
 * Receives install, uninstall and update events, each identified by package name.
 */
public interface AppSelectionListener {
  void onAppInstalled(String pkgName);

  void onAppUninstalled(String pkgName);

  void onAppUpdated(String pkgName);
}
