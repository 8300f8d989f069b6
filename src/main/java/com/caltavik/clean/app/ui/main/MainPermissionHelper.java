package com.caltavik.clean.app.ui.main;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Checks and requests the runtime permissions needed by {@link MainActivity}.
 */
final class MainPermissionHelper {

   /**
    * The order matters: MainActivity checks only permissions[0] for the storage grant.
    */
   private static final String[] requiredPermissions =
       new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
           "android.permission.ACCESS_FINE_LOCATION"};

   static void ensurePermissionGranted(@NonNull final MainActivity activity) {

      if (PermissionUtils.hasSelfPermissions(activity,
          requiredPermissions)) {
         // Do things after the permission is granted
         activity.ensurePermission();
      } else {
         // Request code 1 must match the check in onPermissionResult.
         ActivityCompat.requestPermissions(activity, requiredPermissions, 1);
      }
   }

   static void onPermissionResult(@NonNull final MainActivity activity, final int requestCode,
       final int[] grantResults) {

      // Results with any other request code are ignored.
      if (requestCode == 1) {
         if (PermissionUtils.verifyPermissions(grantResults)) {
            // Do things after the permission is granted
            activity.ensurePermission();
         }
      }
   }
}
