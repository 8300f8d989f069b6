/*
 * Reads a dialog type and an optional app name from the launching Intent in onCreate. On each
 * onResume it then shows the matching DialogFragment through the support FragmentManager, and a
 * type matching neither constant shows nothing. Each show path returns early when ActivityUtils
 * reports the activity unavailable. Otherwise it logs an analytics event and catches any exception
 * from showing, so a failure only leaves a debug log.
 */
package com.caltavik.clean.app.ui.appsListener.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.caltavik.clean.app.ui.base.BaseActivity;
import com.caltavik.clean.utils.ActivityUtils;
import com.caltavik.clean.utils.analytics.EventTracker;
import com.caltavik.clean.utils.log.Logger;

/**
 * Hosts the install and uninstall dialogs.
 */
public class CommonDialogActivity extends BaseActivity {

  /**
   * Extra keys read in onCreate. In onResume, the value of the type extra is compared against the
   * two DIALOG_TYPE constants below.
   */
  public static final String EXTRA_DIALOG_TYPE = "extra_dialog_type";
  public static final String EXTRA_APP_NAME = "extra_app_name";

  public static final String DIALOG_TYPE_INSTALL = "dialog_type_install";
  public static final String DIALOG_TYPE_UNINSTALL = "dialog_type_uninstall";

  DialogFragment dialogFragment;
  String dialogType;
  String appName;

  private void showInstallDialog() {
    if(ActivityUtils.isUnavailable(this)) {
      return;
    }
    try {
      EventTracker.logEvent(this, "install_applock_protect_show");
      FragmentManager fragmentManager = getSupportFragmentManager();
      dialogFragment = InstallDialogFragment.newInstance(appName);
      dialogFragment.show(fragmentManager, "dialog_install");
    } catch (Exception ex) {
      Logger.debug("CommonDialogActivity", "SHOW FAILED " + ex.toString());
    }
  }

  private void showUninstallDialog() {
    if(ActivityUtils.isUnavailable(this)) {
      return;
    }
    try {
      EventTracker.logEvent(this, "uninstall_junk_clean_show");
      FragmentManager fragmentManager = getSupportFragmentManager();
      dialogFragment = UninstallDialogFragment.newInstance(appName);
      dialogFragment.show(fragmentManager, "dialog_uninstall");
    } catch (Exception ex) {
      Logger.debug("CommonDialogActivity", "SHOW FAILED " + ex.toString());
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    try {
      // Portrait is requested on every SDK except O (API 26), before super.onCreate. Any exception
      // from the request is swallowed so creation still proceeds.
      if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    } catch (Exception ex) {
    }

    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    if (intent != null) {
      dialogType = intent.getStringExtra(EXTRA_DIALOG_TYPE);
      // Without this extra, appName stays null and the fragments fall back to their generic
      // message.
      if (intent.hasExtra(EXTRA_APP_NAME)) {
        appName = intent.getStringExtra(EXTRA_APP_NAME);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    if(ActivityUtils.isUnavailable(this)) {
      return;
    }

    // Calling equals on the constant keeps a null dialogType from throwing.
    if (DIALOG_TYPE_INSTALL.equals(dialogType)) {
      showInstallDialog();
    } else if (DIALOG_TYPE_UNINSTALL.equals(dialogType)) {
      showUninstallDialog();
    }
  }
}
