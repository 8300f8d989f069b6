/*
 * Tests one ApplicationInfo per accept call, plus a separate onComplete notification.
 */
package com.caltavik.clean.app.ui.appmanager.listener;

import android.content.pm.ApplicationInfo;

public interface AppFilter {
  boolean accept(ApplicationInfo info);

  void onComplete();
}
