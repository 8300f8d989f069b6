package com.caltavik.clean.app.ui.appmanager.listener;

import com.caltavik.clean.app.ui.appmanager.state.AppEntry;

/**
 * Callback that receives the entry of the selected app.
 */
public interface AppClickListener {
  void onAppSelected(AppEntry entry);
}
