/*
 * Carries out the battery saver's kill step and opens the result screen, reading what
 * SaverFragment left in SaverStore. killSelectedApps passes the stored apps to
 * MemoryModel.killApps, and boost progress comes back through the BoostListener methods, which
 * attachView registers with MemoryModel. Start and finish callbacks are posted to the main looper
 * and reach the BoostView only while it is attached; the two progress callbacks show nothing.
 * openCleanResult records a clean action and starts CleanResultActivity in battery-saver mode with
 * a summary built from the stored saved percent. attachView must run before any boost callback,
 * since it creates the handler they post through.
 */
package com.caltavik.clean.app.ui.saver.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

import com.caltavik.clean.app.ui.cleanresult.CleanResultActivity;
import com.caltavik.clean.app.ui.saver.SaverStore;
import com.caltavik.clean.app.ui.saver.contract.BoostView;
import com.caltavik.clean.app.ui.saver.contract.SaverActionPresenter;
import com.caltavik.clean.data.memorymodel.BoostListener;
import com.caltavik.clean.data.memorymodel.MemoryModel;
import com.caltavik.clean.data.settings.AppSettings;
import com.caltavik.clean.utils.log.Logger;
import com.caltavik.smooth.sweet.cleaner.R;

public class SaverPresenter implements SaverActionPresenter, BoostListener {

    private Handler mainHandler;
    private BoostView view;

    @Override
    public void killSelectedApps(Context context) {
        Logger.debug("SaverPresenter", "killSelectedApps...");
        MemoryModel.MEMORY_MODEL.killApps(SaverStore.getSelectedApps());
    }

    /**
     * Returns null without a context. A positive percent gives R.string.ch, the number, then
     * R.string.cf, so 12 yields the ch text, "12" and the cf text; zero or less gives R.string.cg
     * alone.
     */
    private String buildSummary(Context context) {
        int savedPercentage = SaverStore.getSavedPercent();
        String summaryText = null;
        if (context != null) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            if (savedPercentage > 0) {
                TextAppearanceSpan emphasizeSpan = new TextAppearanceSpan(context, R.style.jq);
                TextAppearanceSpan normalSpan = new TextAppearanceSpan(context, R.style.jp);
                TextAppearanceSpan normalSpan1 = new TextAppearanceSpan(context, R.style.jp);

                int start = stringBuilder.length();
                stringBuilder.append(context.getString(R.string.ch));
                stringBuilder.setSpan(normalSpan, start, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                start = stringBuilder.length();
                stringBuilder.append(String.valueOf(savedPercentage));
                stringBuilder.setSpan(emphasizeSpan, start, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                start = stringBuilder.length();
                stringBuilder.append(context.getString(R.string.cf));
                stringBuilder.setSpan(normalSpan1, start, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                summaryText = stringBuilder.toString();
            } else {
                TextAppearanceSpan normalSpan = new TextAppearanceSpan(context, R.style.jp);
                int start = stringBuilder.length();
                stringBuilder.append(context.getString(R.string.cg));
                stringBuilder.setSpan(normalSpan, start, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                summaryText = stringBuilder.toString();
            }

        }

        return summaryText;
    }
    @Override
    public void openCleanResult(Context context) {
        if (context != null) {
            AppSettings.getInstance().recordCleanAction();
            Intent intent = new Intent(context, CleanResultActivity.class);
            intent.putExtra(CleanResultActivity.EXTRA_CLEAN_MODE, CleanResultActivity.CLEAN_MODE_BATTERY_SAVER);
            // With no saved percent this is R.string.cg, the same text SaverFragment passes when
            // it skips the scan.
            intent.putExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO, buildSummary(context));
            context.startActivity(intent);
        }
    }

    @Override
    public void attachView(BoostView view) {
        this.view = view;
        // Created here, before any boost callback can post through it.
        mainHandler = new Handler(Looper.getMainLooper());
        MemoryModel.MEMORY_MODEL.addBoostListener(this);
    }

    @Override
    public void detachView() {
        this.view = null;
        // Tasks already posted still run, but they find the view null.
        MemoryModel.MEMORY_MODEL.removeBoostListener(this);
    }

    @Override
    public void onBoostStart() {
        Logger.debug("SaverPresenter", "onBoostStart...");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int total = SaverStore.getSelectedApps().size();
                // The shown count is capped at 5: 3 selected apps show 3, 5 show 5, and 6 or more
                // show 5.
                int killed = total >= 6 ? 5 : total;
                if (view != null) {
                    view.showKillCount(killed);
                }
            }
        });

    }

    /**
     * Progress is not shown; the view only hears about the start and the finish.
     */
    @Override
    public void onBoostProgress(int bgProgress, int fgProgress) {

    }

    @Override
    public void onBoostFinished() {
        Logger.debug("SaverPresenter", "onBoostFinished...");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onBoostFinished();
                }
            }
        });
    }

    @Override
    public void onBoostInProgress(int progress, int totalCount) {
        Logger.debug("SaverPresenter", "onBoostInProgress...");
    }
}
