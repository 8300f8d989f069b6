/*
 * A trampoline activity with no layout: it launches the notification listener settings, shows a
 * hint toast and finishes within the same onCreate.
 */
package com.caltavik.clean.app.ui.permissionguide;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.caltavik.clean.app.ui.base.BaseActivity;
import com.caltavik.clean.utils.log.Logger;
import com.caltavik.smooth.sweet.cleaner.R;

/**
 * Opens the system's notification access settings, where the user turns on the app's
 * notification listener, and closes itself.
 */
public class NotificationGuideActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            // Reached only when startActivity did not throw, so the hint is never shown on devices
            // without that settings screen.
            Toast.makeText(this, R.string.notification_guide_toast, Toast.LENGTH_LONG).show();
        } catch (ActivityNotFoundException e) {
            Logger.warn("NotificationGuide", "no notification access settings: " + e);
        }
        // Runs in both cases, so this activity never stays on screen.
        finish();
    }
}
