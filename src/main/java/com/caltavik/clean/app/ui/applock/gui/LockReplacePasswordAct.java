package com.caltavik.clean.app.ui.applock.gui;

/**
 * Sets a new pattern after the security question was answered: the same flow as choosing the
 * first one, which saves it and opens the app-lock hub.
 */
public class LockReplacePasswordAct extends LockSetPasswordAct {
}
