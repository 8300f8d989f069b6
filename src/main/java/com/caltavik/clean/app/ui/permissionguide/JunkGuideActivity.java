/*
 * Sends the user to the system usage access screen and closes with RESULT_OK as soon as onResume
 * finds the permission granted.
 */
package com.caltavik.clean.app.ui.permissionguide;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.caltavik.clean.app.ui.base.BaseActivity;
import com.caltavik.clean.utils.PermissionUtils;
import com.caltavik.smooth.sweet.cleaner.R;

/**
 * Asks for usage access, which the junk scan needs from Android 8 on: the button opens the
 * system setting, and the guide closes with RESULT_OK once access is granted.
 */
public class JunkGuideActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.junk_guide);
        findViewById(R.id.junk_guide_grant).setOnClickListener(v ->
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the guide closes right after the user returns from the
        // settings screen, and at once if access was already granted when it opened.
        if (PermissionUtils.hasJunkCleanPermission(this)) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
