/*
 * These are the calls the pattern-setup presenter makes to change the screen: switching stages,
 * setting header text, setting how the pattern view draws and whether it takes input, and clearing
 * or storing the drawn pattern.
 */
package com.caltavik.clean.feature.applock.core.mvp.lock.contract;

import com.caltavik.clean.app.ui.applock.databases.bean.LockPatternStage;
import com.caltavik.clean.app.ui.applock.gui.LockPatternView;

import java.util.List;

/**
 * The screen on which a new lock pattern is chosen, as LockPresenter drives it.
 */
public interface PatternCallback {
    void HelpScreen();

    void Introduction();

    void ChoiceTooShort();

    void ConfirmWrong();

    void moveToConfirmStage();

    void ChoiceConfirmed();

    void lockPatternViewConfiguration(boolean clearMode, LockPatternView.DisplayMode mode);

    void clearPattern();

    void setHeaderMessage(int headerMessage);

    void updateChosenPattern(List<LockPatternView.Cell> chosenPattern);

    void updateLockTip(String tip, boolean error);

    void updateUiStage(LockPatternStage stage);
}
