package com.caltavik.clean.app.ui.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
 * First screen shown at launch. Before privacy consent it shows the consent fragment. After
 * consent it shows the version fragment and moves to MainActivity after a 3-second timeout.
 */
public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();

    private FrameLayout splashContainer;
    private Handler timeoutHandler = new Handler();

    /**
     * The callback first clears all pending messages so it cannot run twice. It then skips
     * navigation if the activity is closing.
     */
    private void startTimeout() {
        Log.d(TAG, "set time out state");
        if (this.timeoutHandler != null) {
            this.timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelTimeout();
                    if (!isFinishing()) {
                        Log.d(TAG, "time out start app");
                        goToMain();
                    }
                }
            }, 3000);
        }
    }

    /**
     * Chooses the MainActivity target in priority order. First an intent_goto query parameter from
     * the launch URI, then the whole launching intent if it carries an intent_goto extra,
     * otherwise "Splash".
     */
    private void goToMain() {
        Intent intent = getIntent();
        String intentGoto = null;
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                intentGoto = data.getQueryParameter("intent_goto");
            }
        }
        Log.v(TAG, "intentGoto : " + intentGoto);

        if (!TextUtils.isEmpty(intentGoto)) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.putExtra("intent_goto", intentGoto);
            startActivity(mainIntent);
        } else {
            if (getIntent() != null && getIntent().hasExtra("intent_goto")) {
                startActivity(getIntent().setClass(this, MainActivity.class));
            } else {
                Intent mainIntent = new Intent(CleanerApp.getContext(), MainActivity.class);
                mainIntent.putExtra("intent_goto", "Splash");
                startActivity(mainIntent);
            }
        }
        // The splash closes in every branch, so Back from MainActivity does not return here.
        finish();
    }

    private void cancelTimeout() {
        Log.d(TAG, "remote state");
        if (this.timeoutHandler != null) {
            // A null token removes every pending callback and message on this handler, not only
            // the timeout.
            this.timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        cancelTimeout();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed unless AppConfig allows it.
        if (AppConfig.isAllowBackOnSplash()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.an);

        splashContainer = findViewById(R.id.t0);

        // The interstitial load starts whether or not consent has been given.
        InterstitialAdHelper.loadInterstitial(getApplicationContext(), "i_open_interstitial", null);
        // The timeout is armed only after consent; otherwise leaving the splash depends on the
        // consent button.
        if (PrefsManager.getInstance().getBoolean("is_privacy_agreed", false)) {
            startTimeout();
        }

        if (PrefsManager.getInstance().getBoolean("is_privacy_agreed", false)) {
            // commitAllowingStateLoss does not throw if state is already saved, but the
            // transaction can be lost on restore.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.t0, AppVersionFragment.newInstance())
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.t0, PrivacyConsentFragment.newInstance())
                    .commitAllowingStateLoss();
        }

        // Shortcut failures are ignored so the splash still appears.
        if (ShortcutHelper.isHideIconEnabled(AppConfig.getHideAppIconConfig())) {
            try {
                ShortcutHelper.enableAliasLauncher(this);
            } catch (Exception ignored) {

            }
        }
    }
}
