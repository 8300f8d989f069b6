package com.caltavik.clean.app.ui.appmanager.listener;

import com.caltavik.clean.app.ui.appmanager.state.AppEntry;

/**
 * Callback that receives the entry of the clicked app.
 */
public interface AppClickListener {
  void onAppClicked(AppEntry entry);
}
