package com.caltavik.clean.app.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import com.caltavik.clean.CleanerApp;
import com.caltavik.clean.ads.InterstitialAdHelper;
import com.caltavik.clean.app.ui.base.BaseActivity;
import com.caltavik.clean.app.ui.main.MainActivity;
import com.caltavik.clean.feature.common.shortcut.ShortcutHelper;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.clean.utils.firebase.AppConfig;
import com.caltavik.smooth.sweet.cleaner.R;

/**
 * A splash variant with no timeout. It leaves only after onSplashAnimEnd is called.
 */
public class SplashSActivity extends BaseActivity {
    private static final String TAG = SplashSActivity.class.getSimpleName();

    private FrameLayout splashContainer;

    /**
     * Forwards the launching intent when it carries intent_goto; otherwise it opens MainActivity
     * with "Splash". The splash closes either way.
     */
    private void goToMain() {
        if (getIntent() != null && getIntent().hasExtra("intent_goto")) {
            startActivity(getIntent().setClass(this, MainActivity.class));
        } else {
            Intent mainIntent = new Intent(CleanerApp.getContext(), MainActivity.class);
            mainIntent.putExtra("intent_goto", "Splash");
            startActivity(mainIntent);
        }
        finish();
    }

    private void scheduleGoToMain() {
        // Runs goToMain 500 ms later on the looper of the calling thread.
        new Handler().postDelayed(this::goToMain, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.an);

        splashContainer = findViewById(R.id.t0);

        InterstitialAdHelper.loadInterstitial(getApplicationContext(), "i_open_interstitial", null);

        if (PrefsManager.getInstance().getBoolean("is_privacy_agreed", false)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.t0, AppVersionFragment.newInstance())
                    .commitAllowingStateLoss();
            onSplashAnimEnd();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.t0, PrivacyConsentFragment.newInstance())
                    .commitAllowingStateLoss();
        }

        if (ShortcutHelper.isHideIconEnabled(AppConfig.getHideAppIconConfig())) {
            try {
                ShortcutHelper.enableAliasLauncher(this);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Each call schedules another navigation, so it must be called once per animation.
     */
    public void onSplashAnimEnd() {
        Log.d(TAG, "onSplashAnimEnd");
        scheduleGoToMain();
    }
}
