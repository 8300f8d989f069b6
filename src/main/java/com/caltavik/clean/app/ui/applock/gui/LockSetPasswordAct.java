/*
 * Lets the user draw a new unlock pattern and confirm it. Each finished drawing goes through
 * PatternController to LockPresenter.onPatternChosen, together with the previously recorded
 * pattern and the current stage. The presenter answers through this activity's view callbacks,
 * which update mChosenPattern, the stage, the header text and the display mode. On ChoiceConfirmed
 * the pattern is saved, "is_lock" is set to false and LockMasterAct replaces this screen. onCreate
 * must build the pattern views before the presenter, because the listener setup uses patternView.
 */
package com.caltavik.clean.app.ui.applock.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.caltavik.clean.app.ui.applock.databases.bean.LockPatternStage;
import com.caltavik.clean.app.ui.base.BaseActivity;
import com.caltavik.clean.feature.applock.core.mvp.lock.contract.PatternCallback;
import com.caltavik.clean.feature.applock.core.mvp.lock.presenter.LockPresenter;
import com.caltavik.clean.utils.PatternSaver;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.clean.utils.analytics.EventTracker;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.List;

//设置密码界面
public class LockSetPasswordAct extends BaseActivity
        implements View.OnClickListener, PatternCallback {
    private Toolbar toolbar;
    private LockPatternView patternView;
    private TextView headerView;
    private LockPresenter presenter;
    private PatternSaver patternSaver;
    private PatternController patternController;

    /**
     * Null until the presenter calls updateChosenPattern; handed back with every later attempt so
     * the presenter can compare the new drawing against it.
     */
    protected List<LockPatternView.Cell> mChosenPattern = null;

    /**
     * Starts at Introduction and changes only through updateUiStage; it is read on each drawing
     * and in setHeaderMessage.
     */
    private LockPatternStage stage = LockPatternStage.Introduction;

    private void initToolbar() {
        toolbar = findViewById(R.id.uv);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.ek);
        }
    }

    private void initPatternViews(Bundle savedInstanceState) {
        patternView = findViewById(R.id.kq);
        // Four drawables: the normal and wrong look for a cell's inside, and for a selected cell.
        patternView.setGesturePatternItemInside(R.drawable.ap);
        patternView.setGesturePatternItemInsideWrong(R.drawable.al);
        patternView.setGesturePatternSelected(R.drawable.aq);
        patternView.setGesturePatternSelectedWrong(R.drawable.ao);
        headerView = findViewById(R.id.kr);
    }

    private void goToLockMaster() {
        Intent i = new Intent(LockSetPasswordAct.this, LockMasterAct.class);
        startActivity(i);
        finish();
    }

    private void initPresenter() {
        presenter = new LockPresenter(this, this);
        initPatternListener();
    }

    private void initPatternListener() {
        patternSaver = new PatternSaver(this);
        patternController = new PatternController(patternView);
        // The lambda reads mChosenPattern and stage when each drawing finishes, not at setup, so
        // it always passes the latest values the presenter stored.
        patternController.setChoiceListener(chosenPattern -> presenter.onPatternChosen(chosenPattern, mChosenPattern, stage));
        patternView.setOnPatternListener(patternController);
        patternView.setTactileFeedbackEnabled(true);
    }

    @Override
    public void HelpScreen() {

    }

    @Override
    public void Introduction() {
        clearPattern();
    }

    @Override
    public void ChoiceTooShort() {
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // Drops any clear still pending before posting a new one, so repeated failures keep a
        // single clear that runs 200 ms after the latest error.
        patternView.removeCallbacks(clearPatternTask);
        patternView.postDelayed(clearPatternTask, 200);
        EventTracker.logEvent(this, "choice_too_short");
    }

    @Override
    public void ConfirmWrong() {
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        patternView.removeCallbacks(clearPatternTask);
        patternView.postDelayed(clearPatternTask, 200);
        EventTracker.logEvent(this, "pwd_confirm_wrong");
    }


    @Override
    public void moveToConfirmStage() {

    }

    @Override
    public void ChoiceConfirmed() {
        // Saves the recorded first pattern, not the view's cells, so clearing the view on the next
        // line does not affect what is stored.
        patternSaver.savePattern(mChosenPattern);
        clearPattern();
        // finish() inside goToLockMaster does not stop this method, so the preference write and
        // the event below still run.
        goToLockMaster();
        PrefsManager.getInstance().putBoolean("is_lock", false);
        EventTracker.logEvent(this, "pwd_confirm_ok");
    }

    @Override
    public void lockPatternViewConfiguration(boolean clearMode, LockPatternView.DisplayMode mode) {
        // clearMode true re-enables drawing; false locks input while the given mode is shown.
        if (clearMode) {
            patternView.enableInput();
        } else {
            patternView.disableInput();
        }
        patternView.setDisplayMode(mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aw);
        initToolbar();
        initPatternViews(savedInstanceState);
        // Must follow initPatternViews: PatternController and the listener need a non-null
        // patternView.
        initPresenter();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    // view interface
    @Override
    public void clearPattern() {
        patternView.clearPattern();
    }

    @Override
    public void setHeaderMessage(int headerMessage) {
        headerView.setText(headerMessage);
        // Checks the stage field as last set by updateUiStage, so the event is logged only if
        // FirstChoiceValid was set before this header update.
        if (stage == LockPatternStage.FirstChoiceValid) {
            EventTracker.logEvent(this, "first_choice_valid");
        }
    }

    @Override
    public void updateChosenPattern(List<LockPatternView.Cell> chosenPattern) {
        mChosenPattern = chosenPattern;
    }

    @Override
    public void updateLockTip(String tip, boolean error) {
        headerView.setText(tip);
    }

    @Override
    public void updateUiStage(LockPatternStage stage) {
        this.stage = stage;
    }

    /**
     * A single shared instance, so removeCallbacks in the error handlers can cancel a clear that
     * is still pending.
     */
    private Runnable clearPatternTask = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };
}
