/*
 * Builds its launch intents with a title, the result mode to continue to, and a type flag where 1
 * means app lock and 0 means notification access. onCreate fills the icon and texts for that type.
 * Enable opens the chosen feature and closes the guide without a result page. Skip and Back
 * instead forward the stored mode and title to the result page.
 */
package com.caltavik.clean.app.ui.featureguide.feature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.clean.app.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.caltavik.clean.app.ui.applock.gui.LockMasterAct;
import com.caltavik.clean.app.ui.base.BaseActivity;
import com.caltavik.clean.app.ui.cleanresult.CleanResultActivity;
import com.caltavik.clean.app.ui.permissionguide.NotificationGuideActivity;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.smooth.sweet.cleaner.R;

/**
 * The guide shown after a result: it offers notification access or app lock.
 */
public class FeatureGuideActivity extends BaseActivity {
    private static final String EXTRA_TITLE = "guide_title";
    private static final String EXTRA_ACTION_TYPE = "guide_action_type";
    private static final String EXTRA_PERM_TYPE = "guide_perm_type";

    /**
     * The two factories differ only in the type flag; onCreate reads any value other than 1 as the
     * notification guide.
     */
    public static Intent showNotificationGuideActivity(Context context, String title, int actionType) {
        return guideIntent(context, title, actionType, 0);
    }

    public static Intent showAppLockGuideActivity(Context context, String title, int actionType) {
        return guideIntent(context, title, actionType, 1);
    }

    private static Intent guideIntent(Context context, String title, int actionType, int permType) {
        return new Intent(context, FeatureGuideActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_ACTION_TYPE, actionType)
                .putExtra(EXTRA_PERM_TYPE, permType);
    }

    /**
     * Opens app lock as the rest of the app does: the lock home while "is_lock" holds (the
     * default), else the password check for this app.
     */
    static Intent appLockIntent(Context context) {
        // When "is_lock" was never written it reads as true, so the lock home opens.
        if (PrefsManager.getInstance().getBoolean("is_lock", true)) {
            return new Intent(context, LockMasterAct.class);
        }
        return new Intent(context, LockDeleteSelfPasswordAct.class)
                .putExtra(LockDeleteSelfPasswordAct.EXTRA_LOCK_PACKAGE_NAME, "com.caltavik.smooth.sweet.cleaner")
                .putExtra(LockDeleteSelfPasswordAct.EXTRA_LOCK_FROM, LockDeleteSelfPasswordAct.LOCK_FROM_LOCK_MAIN_ACTIVITY);
    }

    /**
     * Kept from the launch intent so showResult can forward them unchanged.
     */
    private String title;
    private int actionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feature_guide);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        // A launch without a mode continues to the junk-clean result page.
        actionType = getIntent().getIntExtra(EXTRA_ACTION_TYPE, CleanResultActivity.CLEAN_MODE_JUNK_CLEAN);
        final boolean appLock = getIntent().getIntExtra(EXTRA_PERM_TYPE, 0) == 1;

        // An empty junk summary reads as on the result page.
        TextView result = findViewById(R.id.feature_guide_result);
        result.setText(TextUtils.isEmpty(title) ? getString(R.string.fp) : title);
        ImageView icon = findViewById(R.id.feature_guide_icon);
        icon.setImageResource(appLock ? R.drawable.s2 : R.drawable.s3);
        TextView guideTitle = findViewById(R.id.feature_guide_title);
        guideTitle.setText(appLock ? R.string.feature_guide_applock_title : R.string.feature_guide_notification_title);
        TextView guideText = findViewById(R.id.feature_guide_text);
        guideText.setText(appLock ? R.string.feature_guide_applock_text : R.string.feature_guide_notification_text);

        findViewById(R.id.feature_guide_enable).setOnClickListener(v -> {
            // The guide closes after opening the feature, so the result page is not shown on this
            // path.
            startActivity(appLock ? appLockIntent(this) : new Intent(this, NotificationGuideActivity.class));
            finish();
        });
        findViewById(R.id.feature_guide_skip).setOnClickListener(v -> showResult());
    }

    @Override
    public void onBackPressed() {
        // Back leads on to the result page instead of only closing the guide.
        showResult();
    }

    /**
     * Goes on to the result page the caller would have opened.
     */
    private void showResult() {
        Intent intent = new Intent(this, CleanResultActivity.class);
        intent.putExtra(CleanResultActivity.EXTRA_CLEAN_MODE, actionType);
        intent.putExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO, title);
        startActivity(intent);
        finish();
    }
}
