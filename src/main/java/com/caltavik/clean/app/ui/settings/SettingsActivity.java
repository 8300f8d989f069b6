package com.caltavik.clean.app.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.caltavik.clean.app.ui.base.BaseActivity;
import com.caltavik.smooth.sweet.cleaner.R;

/**
 * Hosts SettingsFragment under a toolbar that has an up arrow.
 */
public class SettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am);
        Toolbar toolbar = findViewById(R.id.uv);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setTitle(R.string.ay);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Using replace means each run of onCreate swaps out whatever the container holds,
        // including a fragment restored after recreation.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new SettingsFragment(), "MySettingFragment")
                .commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Later getIntent calls return this intent rather than the one that first started the
        // activity.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // With no break here, an item selected while already finishing falls out of the
                // switch to the superclass handler.
                if(!isFinishing()){
                finish();
                return true;
                }
        }
        return super.onOptionsItemSelected(item);
    }
}
