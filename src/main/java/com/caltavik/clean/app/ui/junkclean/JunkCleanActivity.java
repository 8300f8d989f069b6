/*
 * Decides on launch whether to run a junk scan or go straight to the clean result page. A scan
 * runs when the activity was opened from the uninstall dialog entry point, or when more than the
 * threshold has passed since the last recorded clean. The scan fragment reports back through
 * onJunkScanAllComplete, which either swaps in the scan result fragment or, when nothing was
 * found, routes to showCleanResultActivity. That method shows a feature guide or starts
 * CleanResultActivity, then finishes this activity on every path.
 */
package com.caltavik.clean.app.ui.junkclean;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltavik.clean.CleanerApp;
import com.caltavik.clean.ads.InterstitialAdHelper;
import com.caltavik.clean.ads.NativeAdLoader;
import com.caltavik.clean.app.ui.base.ToolBarActivity;
import com.caltavik.clean.app.ui.cleanresult.CleanResultActivity;
import com.caltavik.clean.app.ui.junkclean.junkscan.JunkScanFragment;
import com.caltavik.clean.app.ui.junkclean.junkscanresult.JunkScanResultFragment;
import com.caltavik.clean.data.settings.AppSettings;
import com.caltavik.clean.guide.FeatureGuideManager;
import com.caltavik.clean.utils.PermissionUtils;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.clean.utils.StatusBarUtils;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.Date;

/**
 * Scans for junk files when opened, unless the last clean happened within the threshold time,
 * and then shows either the scan result or the clean result page.
 */
public class JunkCleanActivity extends ToolBarActivity {

    /**
     * 3 * 60 * 1000 = 180000 milliseconds, compared in initViews against the gap between two
     * millisecond timestamps; the int widens to long in that comparison.
     */
    public static final int JUNK_CLEAN_THRESHOLD_TIME = 3 * 60 * 1000; // 3 minutes

    @BindView(R.id.uv)
    Toolbar      mToolbar;
    @BindView(R.id.ou)
    RelativeLayout rlWrapper;

    /**
     * Set once in parseEntryPoint; it forces a fresh scan and is handed on to the scan result
     * fragment.
     */
    private boolean fromUninstallDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Show the opening interstitial if it is ready.
        if(InterstitialAdHelper.isLoaded(this, "i_open_interstitial")){
            InterstitialAdHelper.show(this,"i_open_interstitial");
        }
        // Must run before initViews, because the scan-or-skip branch there reads
        // fromUninstallDialog.
        parseEntryPoint();
        initViews();
    }

    private void parseEntryPoint() {
        // The match ignores case, so "Uninstall_Dialog" also counts as coming from the uninstall
        // dialog.
        fromUninstallDialog = getIntent() != null && getIntent().hasExtra("entry_point") &&
                              getIntent().getStringExtra("entry_point").equalsIgnoreCase("uninstall_dialog");
        // Preload ads for the result pages.
        InterstitialAdHelper.loadInterstitial(CleanerApp.getContext(), "i_result_out", null);
        NativeAdLoader.load(this, null, "native_clean_result", 5, null);
    }

    private void initViews() {
        // The layout must be set before ButterKnife.bind, which looks up the toolbar and wrapper
        // in it and throws if either id is missing.
        setContentView(R.layout.aq);
        ButterKnife.bind(this);
        initActionBar(mToolbar, getString(R.string.fq));

        final long currentTimeStamp = new Date().getTime();
        final long cleanTimeStamp = AppSettings.getInstance().getLastCleanTime();
        // if user clean junks within last 3 minutes, we don't need to scan junk again and just show the clean result
        if (fromUninstallDialog || (currentTimeStamp - cleanTimeStamp > JUNK_CLEAN_THRESHOLD_TIME)) {
            showJunkScanFragment();
        } else {
            showCleanResultActivity("");
        }
    }

    private void showJunkScanFragment() {
        JunkScanFragment fragment = JunkScanFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both fragments replace the same container, so the result fragment later takes the scan
        // fragment's place.
        transaction.replace(R.id.fl, fragment, JunkScanFragment.TAG).commit();
    }

    private void showJunkScanResultFragment() {
        JunkScanResultFragment fragment = JunkScanResultFragment.newInstance(fromUninstallDialog);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss does not throw if the activity's state is already saved, but the
        // swap may then be lost when the state is restored.
        transaction.replace(R.id.fl, fragment, JunkScanResultFragment.TAG).commitAllowingStateLoss();
    }

    /**
     * Receives the total junk size from the scan. Only exactly zero skips to the result page; any
     * other value shows the scan result list.
     */
    public void onJunkScanAllComplete(long junkSize) {
        if (0L == junkSize) {
            showCleanResultActivity("");
        } else {
            showJunkScanResultFragment();
        }
    }

    /**
     * The first guide wins when it is due and junk-clean permission is missing. Otherwise the
     * second guide shows when it is due and the "app_lock_state" preference is false. Otherwise
     * CleanResultActivity starts in junk clean mode with the recommend text. The two guide calls
     * differ only in their last argument.
     */
    public void showCleanResultActivity(String recommendText) {
        if (FeatureGuideManager.getInstance().isFirstResultGuideDue() && !PermissionUtils.hasJunkCleanPermission(this)) {
            FeatureGuideManager.getInstance().showResultGuide(this, recommendText, 0, 0);
        } else if(FeatureGuideManager.getInstance().isSecondResultGuideDue() && !PrefsManager.getInstance().getBoolean("app_lock_state")){
            FeatureGuideManager.getInstance().showResultGuide(this, recommendText, 0, 1);
        } else {
            Intent intent = new Intent(JunkCleanActivity.this, CleanResultActivity.class);
            intent.putExtra(CleanResultActivity.EXTRA_CLEAN_MODE, CleanResultActivity.CLEAN_MODE_JUNK_CLEAN);
            intent.putExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO, recommendText);
            startActivity(intent);
        }

        // finish junk clean activity
        overridePendingTransition(R.anim.a5, android.R.anim.fade_out);
        // Finishing on every branch keeps this activity from staying beneath the guide or the
        // result page.
        finish();
    }

    /**
     * Uses one color for both the wrapper background and the status bar, so they always match.
     */
    public void switchCleanStatusColor(int color) {
        rlWrapper.setBackgroundColor(color);
        StatusBarUtils.setStatusBarColor(this, color);
    }
}
