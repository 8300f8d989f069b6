package com.caltavik.clean.app.ui.splash;

import com.caltavik.clean.app.ui.base.BaseActivity;

/**
 * Adds nothing to BaseActivity: it has no layout or behaviour of its own.
 */
public class PrivacyConfirmActivity extends BaseActivity{

}
