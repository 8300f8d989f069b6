package com.caltavik.clean.app.ui.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.caltavik.clean.app.ui.base.BaseActivity;
import com.caltavik.smooth.sweet.cleaner.R;

/**
 * Shows the privacy policy page inside a WebView, with an up arrow in the toolbar.
 */
public class PrivacyActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ak);
        Toolbar toolbar = findViewById(R.id.uv);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the title and up arrow are set only when an
        // action bar exists.
        if(actionBar != null){
            actionBar.setTitle(R.string.kx);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        WebView wv = findViewById(R.id.a20);
        wv.loadUrl("https://policy.example/privacy");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes the screen unless it is already finishing; in that case the event goes
                // to the superclass.
                if(!isFinishing()){
                finish();
                return true;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
