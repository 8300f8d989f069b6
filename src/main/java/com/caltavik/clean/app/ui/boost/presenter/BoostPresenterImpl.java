/*
 * Drives a phone boost for a BoostView and then opens its result. In auto mode, attaching also
 * starts an app scan whose finish reaches the view as onScanComplete; in both modes it listens for
 * boost events. killSelectedApps totals the memory of the selected apps from AppSelectionManager
 * into killedMemory and asks MemoryModel to kill them. onBoostFinished then adds that total, times
 * 1024, to the running total in AppSettings and records it as the last boosted size. showResult
 * reads that last size back to build the summary text, so it should follow onBoostFinished.
 */
package com.caltavik.clean.app.ui.boost.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import com.caltavik.clean.app.ui.boost.AppSelectionManager;
import com.caltavik.clean.app.ui.boost.contract.BoostPresenter;
import com.caltavik.clean.app.ui.boost.contract.BoostView;
import com.caltavik.clean.app.ui.cleanresult.CleanResultActivity;
import com.caltavik.clean.data.memorymodel.AppScanListener;
import com.caltavik.clean.data.memorymodel.MemoryModel;
import com.caltavik.clean.data.settings.AppSettings;
import com.caltavik.clean.data.memorymodel.BoostListener;
import com.caltavik.clean.data.memorymodel.RunningAppInfo;
import com.caltavik.clean.guide.FeatureGuideManager;
import com.caltavik.clean.utils.FileSizeUtils;
import com.caltavik.clean.utils.PermissionUtils;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.clean.utils.log.Logger;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.List;

public class BoostPresenterImpl implements BoostPresenter, BoostListener, AppScanListener {
    /**
     * Fixed at construction; when true, attachView also registers for and starts an app scan.
     */
    private boolean autoMode;
    private BoostView boostView;
    /**
     * Sum of memorySize over the selected apps from the latest killSelectedApps call with a
     * non-null context; onBoostFinished reads it.
     */
    private int killedMemory;
    /**
     * Created in attachView; the scan-finish and boost-finish callbacks post through it, so they
     * need attachView to have run.
     */
    private Handler mainHandler;

    public BoostPresenterImpl(boolean autoMode) {
        this.autoMode = autoMode;
    }

    /**
     * Shared by onAppScanStart and onBoostStart, which each log their own message first.
     */
    private void logStart() {
        Logger.debug("BoostPresenter", "doStart...");
    }

    /**
     * Builds the freed-memory text (the size onBoostFinished stored just before) passed to the
     * result screen. It returns an empty string when context is null. Only plain text leaves this
     * method, because toString drops the spans.
     */
    private String buildCleanSummary(Context context) {
        String summary = "";
        long garbageSize = AppSettings.getInstance().getLastBoostedSize();
        if (context != null) {
            SpannableStringBuilder infoSb = new SpannableStringBuilder();
            // A positive size produces prefix text, then the two size parts, each with its own
            // text appearance; a size of zero or below produces one fixed string.
            if (garbageSize > 0) {
                // Element 0 follows the prefix directly, and element 1 follows after a single
                // space.
                String[] fileSize = FileSizeUtils.formatSize(garbageSize);
                String fileSizeTxt = context.getResources().getString(R.string.cm);
                TextAppearanceSpan prefix = new TextAppearanceSpan(context, R.style.ed);
                TextAppearanceSpan size = new TextAppearanceSpan(context, R.style.ee);
                TextAppearanceSpan unit = new TextAppearanceSpan(context, R.style.ed);
                // Each span covers only the text appended since start was recorded, so the three
                // spans never overlap.
                int start = infoSb.length();
                infoSb.append(fileSizeTxt);
                infoSb.setSpan(prefix, start, infoSb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                start = infoSb.length();
                infoSb.append(fileSize[0]);
                infoSb.setSpan(size, start, infoSb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                start = infoSb.length();
                infoSb.append(" ").append(fileSize[1]);
                infoSb.setSpan(unit, start, infoSb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                summary = infoSb.toString();
            } else {
                TextAppearanceSpan content = new TextAppearanceSpan(context, R.style.ed);
                infoSb.append(context.getResources().getString(R.string.cn));
                infoSb.setSpan(content, 0, infoSb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                summary = infoSb.toString();
            }
        }
        return summary;
    }

    @Override
    public void killSelectedApps(Context context) {
        // A null context does nothing and leaves killedMemory from the previous call.
        if (context != null) {
            List<RunningAppInfo> appInfos = AppSelectionManager.getInstance().getSelectedApps();
            Logger.debug("BoostPresenter", "killSelectedApps..." + appInfos.toString());
            // Reset on each call so boosts do not accumulate; for example, selected apps of 1024
            // and 2048 give 3072, and unselected apps add nothing.
            this.killedMemory = 0;
            PackageManager pm = context.getPackageManager();
            if (!appInfos.isEmpty()) {
                for (RunningAppInfo app : appInfos) {
                    if (app.selected) {
                        this.killedMemory += app.memorySize;
                    }
                    // Icons are loaded for every listed app, selected or not.
                    app.icon = app.getApplicationInfo().loadIcon(pm);
                }
            }
            // The whole list, unselected entries included, is passed on, and this runs even when
            // the list is empty.
            MemoryModel.MEMORY_MODEL.killApps(appInfos);
        }
    }

    @Override
    public void attachView(BoostView view) {
        this.boostView = view;
        this.mainHandler = new Handler(Looper.getMainLooper());
        if (this.autoMode) {
            MemoryModel.MEMORY_MODEL.addAppScanListener(this);
            MemoryModel.MEMORY_MODEL.startAppScan();
        }
        // The boost listener is added in both modes; detachView removes both listeners.
        MemoryModel.MEMORY_MODEL.addBoostListener(this);
    }

    @Override
    public void showResult(Context ctx, boolean autoLive) {
        // A null context opens nothing. Otherwise ctx must be an Activity, because every branch
        // ends by casting it to set the transition animation.
        if (ctx != null) {
            Intent intent;
            // Branches are tried in order. Auto mode opens the result directly and also sets
            // is_boost_auto. Otherwise, the first guide shows if it is due and the junk-clean
            // permission is missing, then the second if it is due and app_lock_state is false. The
            // plain result screen is the fallback.
            if (autoLive) {
                intent = new Intent(ctx, CleanResultActivity.class);
                intent.putExtra(CleanResultActivity.EXTRA_CLEAN_MODE, CleanResultActivity.CLEAN_MODE_PHONE_BOOST);
                intent.putExtra("is_boost_auto", autoLive);
                intent.putExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO, buildCleanSummary(ctx));
                ctx.startActivity(intent);
            } else if (FeatureGuideManager.getInstance().isFirstResultGuideDue() && !PermissionUtils.hasJunkCleanPermission(ctx)) {
                // The two guide calls differ only in their last argument.
                FeatureGuideManager.getInstance().showResultGuide(ctx, buildCleanSummary(ctx), 1, 0);
            } else if (FeatureGuideManager.getInstance().isSecondResultGuideDue() && !PrefsManager.getInstance().getBoolean("app_lock_state")) {
                FeatureGuideManager.getInstance().showResultGuide(ctx, buildCleanSummary(ctx), 1, 1);
            } else {
                intent = new Intent(ctx, CleanResultActivity.class);
                intent.putExtra(CleanResultActivity.EXTRA_CLEAN_MODE, CleanResultActivity.CLEAN_MODE_PHONE_BOOST);
                intent.putExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO, buildCleanSummary(ctx));
                ctx.startActivity(intent);
            }
            ((Activity) ctx).overridePendingTransition(R.anim.a5, android.R.anim.fade_out);
        }
    }

    @Override
    public void onAppScanFinished() {
        Logger.debug("BoostPresenter", "onAppScanFinished...");
        // Only the scan finish reaches the view; scan start and each scanned app are just logged.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (BoostPresenterImpl.this.boostView != null) {
                    BoostPresenterImpl.this.boostView.onScanComplete();
                }
            }
        });
    }

    @Override
    public void onAppScanStart() {
        Logger.debug("BoostPresenter", "onAppScanStart...");
        logStart();
    }

    @Override
    public void onAppScanning(RunningAppInfo info) {
        Logger.debug("BoostPresenter", "onAppScanning..." + info.toString());
    }

    @Override
    public void onBoostFinished() {
        Logger.debug("BoostPresenter", "onBoostFinished...");
        AppSettings instance = AppSettings.getInstance();
        // Skipped when no settings instance exists, but the view is still notified below.
        if (instance != null) {
            // killedMemory is in KB; the stored sizes are in bytes.
            instance.setTotalBoosted(this.killedMemory * 1024L + instance.getTotalBoosted());
            // With killedMemory at 3072, the last size becomes 3,145,728, and the total grows by
            // the same amount.
            instance.setLastBoostedSize(this.killedMemory * 1024L);
        }
        // Posted to the main looper, unlike the two progress callbacks below.
        this.mainHandler.post(() -> {
            if (this.boostView != null) {
                this.boostView.onBoostFinished();
            }
        });
    }

    @Override
    public void onBoostInProgress(int progress, int totalCount) {
        Logger.debug("BoostPresenter", "onBoostInProgress...");
        // Unlike the finish callbacks, progress is forwarded on the calling thread without
        // posting, so the view is read once.
        BoostView view = this.boostView;
        if (view != null) {
            view.onBoostInProgress(progress, totalCount);
        }
    }

    @Override
    public void onBoostProgress(int bgProgress, int fgProgress) {
        // Forwarded directly on the calling thread, the same way as onBoostInProgress.
        BoostView view = this.boostView;
        if (view != null) {
            view.onBoostProgress(bgProgress, fgProgress);
        }
    }

    @Override
    public void onBoostStart() {
        Logger.debug("BoostPresenter", "onBoostStart...");
        logStart();
    }

    @Override
    public void detachView() {
        // Clearing the view first makes runnables that are already posted skip it.
        this.boostView = null;
        MemoryModel.MEMORY_MODEL.removeAppScanListener(this);
        MemoryModel.MEMORY_MODEL.removeBoostListener(this);
    }
}
