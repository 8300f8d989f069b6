package com.caltavik.clean.app.ui.applock.databases.bean;

import com.caltavik.smooth.sweet.cleaner.R;

/**
 * The stages of choosing a new lock pattern: each carries its header text and whether the
 * pattern view takes input in it.
 */
public enum LockPatternStage {
    HelpScreen(R.string.applock_pattern_intro, false),
    Introduction(R.string.applock_pattern_intro, true),
    ChoiceTooShort(R.string.applock_pattern_too_short, true),
    FirstChoiceValid(R.string.applock_pattern_confirm, true),
    NeedToConfirm(R.string.applock_pattern_confirm, true),
    ConfirmWrong(R.string.applock_pattern_confirm_wrong, true),
    ChoiceConfirmed(R.string.applock_pattern_confirmed, false);

    public final int headerMessage;
    public final boolean patternEnabled;

    LockPatternStage(int headerMessage, boolean patternEnabled) {
        this.headerMessage = headerMessage;
        this.patternEnabled = patternEnabled;
    }
}
