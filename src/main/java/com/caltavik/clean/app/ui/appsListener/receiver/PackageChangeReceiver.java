/*
 * Listens for package install and removal broadcasts and may open a dialog activity in response.
 * createFilter builds the filter the receiver must be registered with. onReceive drops update
 * broadcasts, reads the matching setting on every broadcast so a change takes effect at once, and
 * for an install looks up the new app's label before starting the dialog. Removals start the
 * dialog without a name.
 */
package com.caltavik.clean.app.ui.appsListener.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.caltavik.clean.app.ui.appsListener.ui.CommonDialogActivity;
import com.caltavik.clean.data.settings.AppSettings;

/**
 * Opens the install or uninstall dialog when an app is added or removed, as the settings allow.
 * StayService registers it at runtime; updates (EXTRA_REPLACING) are ignored.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    /**
     * The "package" data scheme is required because package broadcasts carry their package as a
     * package: URI, and a filter without a scheme matches none of them.
     */
    public static IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // During an update the system sends a removal and an add for the same package, both with
        // EXTRA_REPLACING true, so neither one opens a dialog.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            if (AppSettings.getInstance().isInstallAppLockEnabled()) {
                showDialog(context, CommonDialogActivity.DIALOG_TYPE_INSTALL, loadLabel(context, intent.getData()));
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            // The label of a removed app can no longer be read; the dialog uses its generic text.
            if (AppSettings.getInstance().isUninstallCleanEnabled()) {
                showDialog(context, CommonDialogActivity.DIALOG_TYPE_UNINSTALL, null);
            }
        }
    }

    /**
     * Returns null when the intent has no data or the package cannot be found; showDialog then
     * leaves out the name extra.
     */
    private static String loadLabel(Context context, Uri data) {
        if (data == null) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // For data such as package:com.example.app, the scheme-specific part is
            // com.example.app, the package name that is looked up.
            return pm.getApplicationInfo(data.getSchemeSpecificPart(), 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static void showDialog(Context context, String type, String appName) {
        Intent intent = new Intent(context, CommonDialogActivity.class);
        // NEW_TASK is required because a receiver's context is not an activity and cannot start
        // one into an existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CommonDialogActivity.EXTRA_DIALOG_TYPE, type);
        if (appName != null) {
            intent.putExtra(CommonDialogActivity.EXTRA_APP_NAME, appName);
        }
        context.startActivity(intent);
    }
}
