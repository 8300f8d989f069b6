/*
 * Delivers app-loading events to registered sessions on the Looper passed to the constructor.
 * Sessions join and leave through updateSession, and handleMessage reads that same plain
 * ArrayList, which has no locking. Message what 1 targets only the session carried in msg.obj.
 * Values 2 through 7 each call one callback on every registered session, skipping any session
 * whose listener.get() returns null. Any other what value is dropped.
 */
package com.caltavik.clean.app.ui.appmanager.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.caltavik.clean.app.ui.appmanager.state.AppLoaderSession;
import com.caltavik.clean.app.ui.appmanager.listener.AppSessionListener;
import com.caltavik.clean.utils.log.Logger;

import java.util.ArrayList;

public class MainHandler extends Handler {
  /**
   * Registered sessions in the order they were added. updateSession keeps duplicates out, so a
   * broadcast visits each session once.
   */
  ArrayList<AppLoaderSession> sessions= new ArrayList<>();

  public MainHandler(Looper looper) {
    super(looper);
  }

  /**
   * Adds s only when isAdd is true and s is absent, and removes it only when isAdd is false and s
   * is present, so repeated adds or removes do nothing. Membership uses AppLoaderSession.equals.
   */
  public void updateSession(AppLoaderSession s, boolean isAdd) {
    Log.d("MainHandler", "updateSessionsChanged, isAdd = " + isAdd);
    if (sessions.contains(s) && !isAdd) {
      Logger.debug("MainHandler", " ------go to remove the session." + "mResumed:"
          + s.resumed);
      sessions.remove(s);
    } else if (!sessions.contains(s) && isAdd) {
      sessions.add(s);
    }
  }

  @Override public void handleMessage(Message msg) {
    Logger.debug("MainHandler", "main handleMessage --" + " thread current id"
        + Thread.currentThread().getName() + " msg.what = " + msg.what);
    switch (msg.what) {
      case 1:
        AppLoaderSession s = (AppLoaderSession) msg.obj;
        // A message posted for a session that has since been removed is ignored here.
        if (sessions.contains(s)) {
          AppSessionListener listener = s.listener.get();

          if (listener != null) {
            listener.onAppInfoUpdated(s.entries);
          }
        }
        break;
      case 2:
        for (int i = 0; i < sessions.size(); i++) {
          AppSessionListener listener = sessions.get(i).listener.get();
          if (listener != null) {
            listener.onDataRefreshed();
          }
        }
        break;
      case 3:
        for (int i = 0; i < sessions.size(); i++) {
          AppSessionListener listener = sessions.get(i).listener.get();
          if (listener != null) {
            listener.onAppsChanged();
          }
        }
        break;
      case 4:
        for (int i = 0; i < sessions.size(); i++) {
          AppSessionListener listener = sessions.get(i).listener.get();
          if (listener != null) {
            // For what 4, msg.obj must be the package name String, or this cast throws.
            listener.onPackageRemoved((String) msg.obj);
          }
        }
        break;
      case 5:
        Log.d("MainHandler", "MSG_ALL_SIZES_COMPUTED");
        for (int i = 0; i < sessions.size(); i++) {
          AppSessionListener listener = sessions.get(i).listener.get();
          if (listener != null) {
            listener.onAllSizesComputed();
          }
        }
        break;
      case 6:
        for (int i = 0; i < sessions.size(); i++) {
          AppSessionListener listener = sessions.get(i).listener.get();
          if (listener != null) {
            // arg1 carries the flag: 0 means false and any other value means true.
            listener.onLoadingChanged(msg.arg1 != 0);
          }
        }
        break;
      case 7:
        Logger.debug("MainHandler", "MSG_LOAD_ENTRIES_COMPLETE " + sessions);
        for (int i = 0; i < sessions.size(); i++) {
          AppSessionListener listener = sessions.get(i).listener.get();
          if (listener != null) {
            listener.onEntriesLoaded();
          }
        }
        break;
      default:
        break;
    }
  }
}
