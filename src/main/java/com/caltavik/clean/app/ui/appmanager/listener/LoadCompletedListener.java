/*
 * Exposes a single callback, onRefresh, that takes no arguments and returns nothing.
 */
package com.caltavik.clean.app.ui.appmanager.listener;

public interface LoadCompletedListener {
  void onRefresh();
}
