/*
 * Exposes a single argument-free callback, onSelectedAppChanged.
 */
package com.caltavik.clean.app.ui.appmanager.listener;

public interface SelectionListener {
  void onSelectedAppChanged();
}
