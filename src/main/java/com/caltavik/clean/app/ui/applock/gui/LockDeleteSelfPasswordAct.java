package com.caltavik.clean.app.ui.applock.gui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.clean.app.ui.base.BaseActivity;
import com.caltavik.clean.feature.applock.core.manager.LockAutoManager;
import com.caltavik.clean.utils.PatternSaver;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.List;

/**
 * The unlock screen over a locked app (started by the lock service) or over the app-lock hub
 * itself: the saved pattern opens it, "forgot" leads to the security question.
 */
public class LockDeleteSelfPasswordAct extends BaseActivity {
    public static final String EXTRA_LOCK_PACKAGE_NAME = "lock_package_name";
    public static final String EXTRA_LOCK_FROM = "lock_from";
    public static final String LOCK_FROM_LOCK_MAIN_ACTIVITY = "lock_from_lock_main_activity";
    public static final String LOCK_FROM_UNLOCK = "lock_from_unlock";
    private static final long WRONG_PATTERN_CLEAR_DELAY = 500;

    private LockPatternView patternView;
    private TextView tipView;
    private ImageView iconView;
    private TextView nameView;
    private PatternSaver patternSaver;
    private String lockPackageName;
    private String lockFrom;

    private final Runnable clearPatternTask = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
            tipView.setText(R.string.applock_unlock_tip);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_unlock);
        iconView = findViewById(R.id.applock_unlock_icon);
        nameView = findViewById(R.id.applock_unlock_name);
        tipView = findViewById(R.id.applock_unlock_tip);
        patternView = findViewById(R.id.applock_unlock_pattern);
        patternView.setGesturePatternItemInside(R.drawable.ap);
        patternView.setGesturePatternItemInsideWrong(R.drawable.al);
        patternView.setGesturePatternSelected(R.drawable.aq);
        patternView.setGesturePatternSelectedWrong(R.drawable.ao);
        patternView.setTactileFeedbackEnabled(true);
        PatternController patternController = new PatternController(patternView);
        patternController.setChoiceListener(this::onPatternDrawn);
        patternView.setOnPatternListener(patternController);
        findViewById(R.id.applock_unlock_forgot).setOnClickListener(
                v -> LockUnlearnPasswordAct.startAnswerSecurityQuestion(this));
        patternSaver = new PatternSaver(this);
        bindLockTarget(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        bindLockTarget(intent);
    }

    private void bindLockTarget(Intent intent) {
        lockPackageName = intent.getStringExtra(EXTRA_LOCK_PACKAGE_NAME);
        lockFrom = intent.getStringExtra(EXTRA_LOCK_FROM);
        PackageManager pm = getPackageManager();
        ApplicationInfo info = null;
        if (lockPackageName != null) {
            try {
                info = pm.getApplicationInfo(lockPackageName, 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        if (info != null) {
            iconView.setImageDrawable(pm.getApplicationIcon(info));
            nameView.setText(pm.getApplicationLabel(info));
        } else {
            iconView.setImageDrawable(pm.getDefaultActivityIcon());
            nameView.setText(lockPackageName);
        }
        patternView.removeCallbacks(clearPatternTask);
        clearPatternTask.run();
    }

    private void onPatternDrawn(List<LockPatternView.Cell> pattern) {
        if (patternSaver.checkPattern(pattern)) {
            if (LOCK_FROM_LOCK_MAIN_ACTIVITY.equals(lockFrom)) {
                startActivity(new Intent(this, LockMasterAct.class));
            } else {
                LockAutoManager.setUnlockTime(lockPackageName, System.currentTimeMillis());
                // This screen may sit on top of the app's own task: move that task back so the
                // unlocked app shows, not the app's other screens.
                moveTaskToBack(true);
            }
            finish();
        } else {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            tipView.setText(R.string.applock_unlock_wrong);
            patternView.removeCallbacks(clearPatternTask);
            patternView.postDelayed(clearPatternTask, WRONG_PATTERN_CLEAR_DELAY);
        }
    }

    @Override
    public void onBackPressed() {
        if (LOCK_FROM_LOCK_MAIN_ACTIVITY.equals(lockFrom)) {
            super.onBackPressed();
            return;
        }
        // Leaving the unlock screen over a locked app goes home, not back into that app.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        finish();
    }
}
