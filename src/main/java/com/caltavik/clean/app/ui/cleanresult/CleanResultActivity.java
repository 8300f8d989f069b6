/*
 * Result screen shown after a cleaning feature finishes. The launching Intent supplies the feature
 * mode and a summary string. onCreate reads them before inflating, because the toolbar title
 * depends on the mode. onStart plays a Lottie check animation; when it ends, a short timer
 * animates the header into a smaller layout and reveals the summary and close button. Each
 * onResume loads an interstitial, a tip and a native ad. While the ad wrapper is visible the guide
 * list stays hidden, and closing the ad or pressing back swaps in a shuffled list of at most five
 * suggested features.
 */
package com.caltavik.clean.app.ui.cleanresult;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.caltavik.clean.CleanerApp;
import com.caltavik.clean.ads.NativeAdLoader;
import com.caltavik.clean.ads.InterstitialAdHelper;
import com.caltavik.clean.app.ui.base.ToolBarActivity;
import com.caltavik.clean.app.ui.cool.CpuCoolerManager;
import com.caltavik.clean.app.ui.saver.AppScanner;
import com.caltavik.clean.core.junk.JunkScanManager;
import com.caltavik.clean.data.memorymodel.MemoryModel;
import com.caltavik.clean.data.settings.AppSettings;
import com.caltavik.clean.utils.ActivityUtils;
import com.caltavik.clean.utils.FileSizeUtils;
import com.caltavik.clean.utils.PermissionUtils;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.smooth.sweet.cleaner.R;
import app.tip.TipConfig;
import app.tip.TipManager;
import app.ui.style.ThemeUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CleanResultActivity extends ToolBarActivity {
    /**
     * Mode values carried in EXTRA_CLEAN_MODE; a missing extra reads as CLEAN_MODE_JUNK_CLEAN.
     */
    public static final int CLEAN_MODE_BATTERY_SAVER = 3;
    public static final int CLEAN_MODE_CPU_COOLER = 2;
    public static final int CLEAN_MODE_JUNK_CLEAN = 0;
    public static final int CLEAN_MODE_LARGE_FILE = 4;
    public static final int CLEAN_MODE_PHONE_BOOST = 1;
    public static final String EXTRA_CLEAN_MODE = "extra_clean_mode";
    /**
     * Summary string extra; for junk clean it gets a label in front, and for the other modes it is
     * shown as given.
     */
    public static final String EXTRA_JUNK_CLEAN_INFO = "extra_junk_clean_info";
    @BindView(R.id.f4)
    ImageView close_btn;
    /**
     * Pending timer started when the animation ends; onStop disposes it.
     */
    private Disposable disposable;
    @BindView(R.id.h7)
    FrameLayout flWrapper;
    private CleanResultAdapter guideAdapter;
    @BindView(R.id.bt)
    LinearLayout mAdContainer;
    /**
     * Set by readCleanMode; stays 0, the junk clean value, if the Intent is null.
     */
    private int cleanMode;
    @BindView(R.id.il)
    LottieAnimationView mIcYes;
    @BindView(R.id.dg)
    RelativeLayout mInfoContainer;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ox)
    LinearLayout mRootContainer;
    @BindView(R.id.rn)
    TextView mScanResult;
    @BindView(R.id.uv)
    Toolbar mToolbar;
    /**
     * Text revealed in mScanResult after the animation; null if the Intent is null or the mode is
     * not recognized.
     */
    private String summaryText;

    private void readCleanMode() {
        Intent intent = getIntent();
        if (intent != null) {
            // An Intent without the extra gives 0, so the screen is treated as junk clean.
            this.cleanMode = intent.getIntExtra(EXTRA_CLEAN_MODE, CLEAN_MODE_JUNK_CLEAN);
            switch (this.cleanMode) {
                case CLEAN_MODE_JUNK_CLEAN:
                    String junkInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    // A non-empty junk summary is joined to a label with one space; an empty one
                    // is replaced by a fixed string.
                    if (!junkInfo.isEmpty()) {
                        this.summaryText = getString(R.string.d0) + " " + junkInfo;
                        return;
                    } else {
                        this.summaryText = getString(R.string.fp);
                        return;
                    }
                case CLEAN_MODE_PHONE_BOOST:
                case CLEAN_MODE_CPU_COOLER:
                case CLEAN_MODE_BATTERY_SAVER:
                case CLEAN_MODE_LARGE_FILE:
                    // These four modes show the sender's text unchanged, such as the text
                    // BoostPresenterImpl builds for phone boost.
                    this.summaryText = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    return;
                // Any other mode leaves summaryText null.
                default:
            }
        }
    }

    private void setupResultAnimation() {
        // Loaded synchronously from assets, before onStart first calls playAnimation.
        this.mIcYes.setComposition(LottieComposition.Factory.fromFileSync(this, "lottie/result.json"));
        this.mIcYes.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // A 10 ms timer observed on the main thread runs the layout change; the Disposable
                // is kept so onStop can cancel it.
                CleanResultActivity.this.disposable = Observable.timer(10L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
                    TransitionSet set = new TransitionSet();
                    // Sequential ordering runs the bounds change before the fade. The
                    // result text is excluded from the bounds change.
                    set.addTransition(new ChangeBounds().excludeTarget(mScanResult, true)).addTransition(new Fade()).setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
                    set.setDuration(750L);
                    // The transition must begin before the layout params change, so it captures
                    // the starting bounds and animates to the new ones.
                    TransitionManager.beginDelayedTransition(mRootContainer, set);
                    LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) mInfoContainer.getLayoutParams();
                    // Shrinks the info box to 160 dp tall; below, the icon becomes 100 by 100 dp
                    // with a 20 dp left margin at the parent's left edge.
                    p1.height = ThemeUtils.dpToPx(CleanResultActivity.this, 160);
                    mInfoContainer.setLayoutParams(p1);
                    RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) mIcYes.getLayoutParams();
                    p2.height = ThemeUtils.dpToPx(CleanResultActivity.this, 100);
                    p2.width = ThemeUtils.dpToPx(CleanResultActivity.this, 100);
                    p2.leftMargin = ThemeUtils.dpToPx(CleanResultActivity.this, 20);
                    p2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    mScanResult.setText(summaryText);
                    mScanResult.setVisibility(View.VISIBLE);
                    close_btn.setVisibility(View.VISIBLE);
                });
            }
        });
    }

    private void initViews() {
        // The layout must be set before ButterKnife.bind, and binding must come before
        // setupResultAnimation and initActionBar, which use the bound views.
        setContentView(R.layout.a7);
        ButterKnife.bind(this);
        setupResultAnimation();
        // buildTitle reads cleanMode, so readCleanMode must already have run.
        initActionBar(this.mToolbar, buildTitle());
    }

    /**
     * Runs on every onResume, so each return to this screen requests the ads and the tip again.
     */
    private void loadNativeAd() {
        // Preloads the interstitial under the same key that onBackPressed checks and shows.
        InterstitialAdHelper.loadInterstitial(CleanerApp.getContext(), "i_result_out", null);
        TipConfig.Builder builder = new TipConfig.Builder();
        builder.setAnimationStyle(R.layout.jo);
        builder.setTextColor(R.id.uf);
        builder.setTextSize(R.id.ue);
        builder.setMarginX(R.id.ud);
        builder.setMarginY(R.id.k4);
        builder.setCornerRadius(R.id.k2);
        builder.setBorderWidth(R.id.ec);
        TipManager.getInstance(this).show("native_clean_result2", builder.build());
        // When the ad is shown, the wrapper appears and the guide list hides; when it is closed,
        // the guide takes its place.
        NativeAdLoader.load(this, this.mAdContainer, "native_clean_result", 5, new NativeAdLoader.AdListener() {
            @Override
            public void onAdClosed() {
                CleanResultActivity.this.showGuide();
            }

            @Override
            public void onAdShown() {
                flWrapper.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }, 3000);
    }

    private void showGuide() {
        // Hides the ad wrapper and close button and shows the list, then fills the list 150 ms
        // later through the view's message queue.
        this.flWrapper.setVisibility(View.GONE);
        this.close_btn.setVisibility(View.GONE);
        this.mRecyclerView.setVisibility(View.VISIBLE);
        this.mRecyclerView.postDelayed(this::initGuide, 150);
    }

    private String buildTitle() {
        // Starts from the junk clean title, so an unrecognized mode keeps it.
        String title = getString(R.string.fq);
        switch (this.cleanMode) {
            case CLEAN_MODE_JUNK_CLEAN:
                title = getString(R.string.fq);
                break;
            case CLEAN_MODE_PHONE_BOOST:
                title = getString(R.string.aw);
                break;
            case CLEAN_MODE_CPU_COOLER:
                title = getString(R.string.ax);
                break;
            case CLEAN_MODE_BATTERY_SAVER:
                title = getString(R.string.av);
                break;
            case CLEAN_MODE_LARGE_FILE:
                title = getString(R.string.g2);
                break;
        }
        return title;
    }

    /**
     * Builds candidate cards, shuffles them, inserts a CleanResultItem(0) at index 1 and keeps at
     * most five. The three cards always added at the end mean the list has at least three entries,
     * so the insert always happens. Example: four candidates become five after the insert and are
     * all kept; seven become eight and are cut to the first five, one of which is the inserted
     * item.
     */
    public List<CleanResultItem> getGuideFeatures() {
        List<CleanResultItem> list = new ArrayList<>();

        // Phone boost
        if (cleanMode != CLEAN_MODE_PHONE_BOOST && !AppSettings.getInstance().isPhoneBoosted()) {
            int runningApps = MemoryModel.MEMORY_MODEL.getRunningApps().size();
            String runningApp = getString(R.string.r1);
            // A positive count is shown followed by a suffix string, for example 4 followed by the
            // suffix; a count of zero uses a fixed string.
            if (runningApps > 0) runningApp = runningApps + getString(R.string.rd);
            list.add(new CleanResultItem(runningApp, 1, R.drawable.rz, getString(R.string.r2), 1));
        }

        // Junk clean
        long currentTime = new Date().getTime();
        long lastCleanTime = AppSettings.getInstance().getLastCleanTime();
        // Offered only if more than 3 * 60000 = 180,000 ms have passed since the last clean; a
        // clean two minutes ago (120,000 ms) suppresses it.
        if (cleanMode != CLEAN_MODE_JUNK_CLEAN && currentTime - lastCleanTime > 3 * 60000) {
            long totalSize = JunkScanManager.getInstance(this).getTotalSize();
            String junkAway = getString(R.string.r9);
            if (totalSize > 0) {
                String[] size = FileSizeUtils.formatSize(totalSize);
                // The two size parts are concatenated with no space between them.
                junkAway = getString(R.string.r8) + size[0] + size[1] + getString(R.string.rh);
            }
            list.add(new CleanResultItem(junkAway, 1, R.drawable.s5, getString(R.string.r_), 0));
        }

        // App lock
        if (!PrefsManager.getInstance().getBoolean("app_lock_state")) {
            list.add(new CleanResultItem(getString(R.string.ra), 1, R.drawable.s2, getString(R.string.rb), 3));
        }

        // Permission
        if (!PermissionUtils.hasJunkCleanPermission(this)) {
            list.add(new CleanResultItem(getString(R.string.re), 1, R.drawable.s3, getString(R.string.rf), 5));
        }

        int bgApps = AppScanner.getInstance().getCount();
        // Offered only for counts from 1 to 49, and not on the battery saver result.
        if (bgApps > 0 && bgApps < 50 && cleanMode != CLEAN_MODE_BATTERY_SAVER) {
            list.add(new CleanResultItem(bgApps + getString(R.string.qz), 1, R.drawable.ry, getString(R.string.r0), 6));
        }

        // The temperature is truncated to int before the comparison, so 30.9 does not pass the >
        // 30 check.
        int cpuTemp = (int) CpuCoolerManager.getInstance().getCpuTemperature();
        if (cpuTemp > 30 && cleanMode != CLEAN_MODE_CPU_COOLER) {
            list.add(new CleanResultItem(getString(R.string.rl), 1, R.drawable.s0, getString(R.string.rm), 7));
        }

        list.add(new CleanResultItem(getString(R.string.rj), 1, R.drawable.s4, getString(R.string.ri), 8));
        list.add(new CleanResultItem(getString(R.string.r6), 1, R.drawable.s1, getString(R.string.r7), 9));
        list.add(new CleanResultItem(getString(R.string.qx), 1, R.drawable.rx, getString(R.string.qy), 12));

        // Shuffled so the order, and which cards survive the cut to five, vary from call to call.
        Collections.shuffle(list);

        try {
            if (list.size() > 0) {
                list.add(1, new CleanResultItem(0));
            }
        } catch (Exception ignored) {

        }

        if (list.size() >= 5) {
            // subList returns a view of the first five entries, not a separate list.
            list = list.subList(0, 5);
        }

        return list;
    }

    public void initGuide() {
        // Each run creates a new adapter over a newly shuffled feature list and replays the layout
        // animation.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        guideAdapter = new CleanResultAdapter(this, getGuideFeatures());
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.x);
        mRecyclerView.setLayoutAnimation(controller);
        mRecyclerView.setAdapter(guideAdapter);
        mRecyclerView.scheduleLayoutAnimation();
    }

    @Override
    public void onBackPressed() {
        // Pressing back while the ad is showing returns to the guide instead of
        // leaving.
        if (this.flWrapper.getVisibility() == View.VISIBLE) {
            showGuide();
        } else if (InterstitialAdHelper.isLoaded(this, "i_result_out")) {
            InterstitialAdHelper.show(this, "i_result_out");
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.f4})
    public void onClick(View view) {
        // The close button goes through the same back logic, including the ad-wrapper and
        // interstitial cases.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, because the title built there depends on cleanMode.
        readCleanMode();
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button also routes through onBackPressed, unless
        // ActivityUtils.isUnavailable returns true for this activity.
        if (item.getItemId() == android.R.id.home && !ActivityUtils.isUnavailable(this)) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadNativeAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Played on every start, so returning to the screen replays it, and its end listener
        // schedules the layout change again.
        this.mIcYes.playAnimation();
    }

    @Override
    protected void onStop() {
        if (this.disposable != null) {
            // Cancels a pending timer so its callback does not touch the views after the activity
            // stops.
            this.disposable.dispose();
        }
        super.onStop();
    }
}
