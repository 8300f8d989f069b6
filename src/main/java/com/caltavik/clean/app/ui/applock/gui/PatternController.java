/*
 * Reduces LockPatternView's callbacks to the one that matters here, the finished pattern. It
 * ignores cleared and per-dot events and hands the list from onPatternDetected, a copy made by the
 * view, to the choice listener. The view reference is kept only to reset its display mode when a
 * new attempt starts.
 */
package com.caltavik.clean.app.ui.applock.gui;

import java.util.List;

/**
 * Listens to a LockPatternView and hands each finished pattern to its choice listener.
 */
public class PatternController implements LockPatternView.OnPatternListener {
    private final LockPatternView patternView;
    private ChoiceListener choiceListener;

    public interface ChoiceListener {
        void onPatternChosen(List<LockPatternView.Cell> pattern);
    }

    public PatternController(LockPatternView patternView) {
        this.patternView = patternView;
    }

    public void setChoiceListener(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    @Override
    public void onPatternStart() {
        // A new attempt is shown as drawn, whatever the last one was marked.
        patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // With no listener set, a finished pattern is dropped.
        if (choiceListener != null) {
            choiceListener.onPatternChosen(pattern);
        }
    }
}
