/*
 * Shows the large-file screen for a single file type: subclasses supply the type and the toolbar
 * title, and onCreate adds one LargeFileFragment for that type. The home button closes the screen.
 */
package com.caltavik.clean.app.ui.largefile;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.caltavik.clean.app.ui.base.ToolBarActivity;
import com.caltavik.clean.data.largefile.LargeFileScanner;
import com.caltavik.smooth.sweet.cleaner.R;

/**
 * The large-file screen fixed to one file type: a single LargeFileFragment.
 */
public abstract class LargeFileTypeActivity extends ToolBarActivity {

    /**
     * A BaseLargeFile type.
     */
    protected abstract int getFileType();

    protected abstract int getTitleRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_file_type);
        Toolbar toolbar = findViewById(R.id.large_file_toolbar);
        initActionBar(toolbar, getString(getTitleRes()));
        // Both steps run only on a fresh start: on recreation the fragment manager restores the
        // fragment, and adding again would stack a second one, while the scanner's cached results
        // stay for it.
        if (savedInstanceState == null) {
            LargeFileScanner.getInstance().clear();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.large_file_container, LargeFileFragment.Companion.newInstance(getFileType()))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
