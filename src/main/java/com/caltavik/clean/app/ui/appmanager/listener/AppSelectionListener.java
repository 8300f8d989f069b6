package com.caltavik.clean.app.ui.appmanager.listener;

/**
 * Hears a package selected, deselected or removed from the selection, each by package name.
 */
public interface AppSelectionListener {
  void onPackageSelected(String pkgName);

  void onPackageDeselected(String pkgName);

  void onSelectedPackageRemoved(String pkgName);
}
