/*
 * Moves the pattern-setup screen through its stages based on the patterns it is handed. It keeps
 * no pattern itself, so the view must pass back the first pattern it received through
 * updateChosenPattern, together with the stage it is in. The constructor puts the view into the
 * Introduction stage, and after release every later call does nothing.
 */
package com.caltavik.clean.feature.applock.core.mvp.lock.presenter;

import android.content.Context;

import com.caltavik.clean.app.ui.applock.databases.bean.LockPatternStage;
import com.caltavik.clean.app.ui.applock.gui.LockPatternView;
import com.caltavik.clean.feature.applock.core.mvp.lock.contract.PatternCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The stages of choosing a new pattern: draw it (at least 4 dots), then draw it again to
 * confirm. Each drawn pattern moves the screen to its next stage.
 */
public class LockPresenter {
    private static final int MIN_PATTERN_SIZE = 4;

    /**
     * Cleared by release; onPatternChosen checks it for null before doing anything.
     */
    private PatternCallback view;

    public LockPresenter(Context context, PatternCallback view) {
        this.view = view;
        updateStage(LockPatternStage.Introduction);
        view.Introduction();
    }

    /**
     * Sets the stage, the header and whether the pattern view takes input together, always in the
     * Correct display mode.
     */
    private void updateStage(LockPatternStage stage) {
        view.updateUiStage(stage);
        view.setHeaderMessage(stage.headerMessage);
        view.lockPatternViewConfiguration(stage.patternEnabled, LockPatternView.DisplayMode.Correct);
    }

    /**
     * @param drawn the pattern just drawn
     * @param first the pattern chosen first, null until one is
     * @param stage the stage the screen is in
     */
    public void onPatternChosen(List<LockPatternView.Cell> drawn, List<LockPatternView.Cell> first,
                                LockPatternStage stage) {
        if (view == null) {
            return;
        }
        switch (stage) {
            case Introduction:
            case ChoiceTooShort:
                // For example, three dots keep the screen in ChoiceTooShort, while four or more
                // are taken as the first choice.
                if (drawn.size() < MIN_PATTERN_SIZE) {
                    // Only the stage and header change here; the pattern view keeps its current
                    // configuration.
                    view.updateUiStage(LockPatternStage.ChoiceTooShort);
                    view.setHeaderMessage(LockPatternStage.ChoiceTooShort.headerMessage);
                    view.ChoiceTooShort();
                } else {
                    // A copy is handed over, so the caller can reuse its list of drawn cells
                    // without changing the stored choice.
                    view.updateChosenPattern(new ArrayList<>(drawn));
                    updateStage(LockPatternStage.FirstChoiceValid);
                    view.clearPattern();
                    view.moveToConfirmStage();
                }
                break;
            case FirstChoiceValid:
            case NeedToConfirm:
            case ConfirmWrong:
                // List equality compares the cells pairwise in order, so the same dots drawn in
                // another order do not match, and a null first pattern never matches.
                if (drawn.equals(first)) {
                    updateStage(LockPatternStage.ChoiceConfirmed);
                    view.ChoiceConfirmed();
                } else {
                    view.updateUiStage(LockPatternStage.ConfirmWrong);
                    view.setHeaderMessage(LockPatternStage.ConfirmWrong.headerMessage);
                    view.ConfirmWrong();
                }
                break;
            // Other stages, such as ChoiceConfirmed, ignore any further pattern.
            default:
                break;
        }
    }

    public void release() {
        view = null;
    }
}
