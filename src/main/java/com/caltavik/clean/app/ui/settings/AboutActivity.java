package com.caltavik.clean.app.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.caltavik.clean.app.ui.base.BaseActivity;
import com.caltavik.smooth.sweet.cleaner.R;

/**
 * 应用信息界面
 *
 */
public class AboutActivity extends BaseActivity{

    /**
     * Sets up the toolbar with an up arrow, shows the version label, and makes the policy text an
     * underlined link that opens the privacy page in an external viewer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a2);
        Toolbar toolbar = findViewById(R.id.uv);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.au));
        TextView appVersion = findViewById(R.id.a1p);

        appVersion.setText("1.0.1");

        TextView privacyPolicy = findViewById(R.id.u1);
        // The <u> tags make Html.fromHtml render the string underlined, so it reads as a link.
        String html = new StringBuffer("<u>").append(getResources().getString(R.string.tl)).append("</u>").toString();

        privacyPolicy.setText(Html.fromHtml(html));
        privacyPolicy.setTextColor(getResources().getColor((R.color.bd)));
        privacyPolicy.setClickable(true);
        privacyPolicy.setOnClickListener((view)->{
            // Taps that arrive while the activity is closing are ignored.
            if(isFinishing()){
                return;
            }
            // If no app can handle the URL, startActivity throws; the exception is caught and the
            // tap does nothing.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy")));
            }catch (Exception e){

            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if(!isFinishing()) {
                    finish();
                    return true;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
