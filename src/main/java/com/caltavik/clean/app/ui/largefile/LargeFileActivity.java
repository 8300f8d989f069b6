/*
 * Hosts the large-file screen with a toolbar, a ViewPager filled by LargeFilePagerAdapter and tabs
 * tied to that pager, one tab per file type. The scanner's cached results are cleared only on a
 * fresh start, and the toolbar's home button closes the screen.
 */
package com.caltavik.clean.app.ui.largefile;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.caltavik.clean.app.ui.base.ToolBarActivity;
import com.caltavik.clean.data.largefile.LargeFileScanner;
import com.caltavik.smooth.sweet.cleaner.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Large files in tabs by file type (LargeFilePagerAdapter), each a LargeFileFragment.
 */
public class LargeFileActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_file);
        Toolbar toolbar = findViewById(R.id.large_file_toolbar);
        initActionBar(toolbar, getString(R.string.g2));
        if (savedInstanceState == null) {
            // A new visit walks the storage again; a recreated screen keeps the last walk.
            LargeFileScanner.getInstance().clear();
        }
        ViewPager pager = findViewById(R.id.large_file_pager);
        pager.setAdapter(new LargeFilePagerAdapter(this, getSupportFragmentManager()));
        TabLayout tabs = findViewById(R.id.large_file_tabs);
        // setupWithViewPager takes the tab titles from the adapter and keeps tab and page
        // selection in step.
        tabs.setupWithViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes this screen rather than navigating up.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
