/*
 * Gives screens a single call that installs their layout's Toolbar as the action bar and sets its
 * title and up arrow.
 */
package com.caltavik.clean.app.ui.base;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

/**
 * A screen whose Toolbar is its action bar, titled and with an up arrow.
 */
public class ToolBarActivity extends BaseActivity {
    /**
     * Call this after setContentView, because the toolbar comes from the layout. Up clicks then
     * reach onOptionsItemSelected as android.R.id.home, where subclasses handle them.
     */
    protected void initActionBar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
