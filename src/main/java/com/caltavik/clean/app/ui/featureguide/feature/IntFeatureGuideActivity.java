/*
 * Shows a one-screen app lock guide with two buttons: enable opens FeatureGuideActivity through
 * its app lock intent, and close just finishes this guide. showAppLockGuideActivity only builds
 * the intent; the caller starts it.
 */
package com.caltavik.clean.app.ui.featureguide.feature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caltavik.clean.app.ui.base.BaseActivity;
import com.caltavik.smooth.sweet.cleaner.R;

/**
 * The first-day guide that introduces app lock.
 */
public class IntFeatureGuideActivity extends BaseActivity {
    public static Intent showAppLockGuideActivity(Context context) {
        return new Intent(context, IntFeatureGuideActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.int_feature_guide);
        findViewById(R.id.int_feature_guide_enable).setOnClickListener(v -> {
            startActivity(FeatureGuideActivity.appLockIntent(this));
            // Finishing after starting the next screen takes the guide off the back stack, so back
            // from the app lock guide does not return here.
            finish();
        });
        findViewById(R.id.int_feature_guide_close).setOnClickListener(v -> finish());
    }
}
