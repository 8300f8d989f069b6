/*
 * Asks for write-storage permission on HomeActivity's behalf with request code 0, and calls its
 * ensurePermission when the permission is already held or a code-0 result grants every entry.
 */
package com.caltavik.clean.app.ui.main.ui.home;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PermissionHelper {
    private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestStoragePermission(@NonNull HomeActivity homeActivity) {
        if (PermissionUtils.hasSelfPermissions(homeActivity, storagePermissions)) {
            homeActivity.ensurePermission();
        } else {
            ActivityCompat.requestPermissions(homeActivity, storagePermissions, 0);
        }
    }

    static void onStoragePermissionResult(@NonNull HomeActivity homeActivity, int requestCode, int[] grantResults) {
        if (requestCode == 0 && PermissionUtils.verifyPermissions(grantResults)) {
            homeActivity.ensurePermission();
        }
    }
}
