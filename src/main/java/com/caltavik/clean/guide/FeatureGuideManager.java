/*
 * Decides when to show feature guides and drives a two-step exit dialog, keeping day and show
 * counters in PrefsManager and session flags on one shared instance. shouldShowFirstDayGuide and
 * showAppLockGuide share the stored guide day, and the result-guide methods share one show
 * counter. showExitGuide shows the junk-clean dialog first and the boost dialog on the next call,
 * and canShowExitDialog clears both flags once both have been shown so the cycle restarts. Each
 * dialog offers an action that opens the matching screen, an exit button that finishes the
 * activity, a close button, and a native ad slot filled once the ad loads.
 */
package com.caltavik.clean.guide;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.caltavik.clean.ads.NativeAdLoader;
import com.caltavik.clean.app.ui.boost.BoostActivity;
import com.caltavik.clean.app.ui.featureguide.feature.FeatureGuideActivity;
import com.caltavik.clean.app.ui.featureguide.feature.IntFeatureGuideActivity;
import com.caltavik.clean.app.ui.junkclean.JunkCleanActivity;
import com.caltavik.clean.data.memorymodel.AppScanListener;
import com.caltavik.clean.data.memorymodel.MemoryModel;
import com.caltavik.clean.data.memorymodel.RunningAppInfo;
import com.caltavik.clean.core.junk.JunkScanManager;
import com.caltavik.clean.utils.ActivityUtils;
import com.caltavik.clean.utils.FileSizeUtils;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.smooth.sweet.cleaner.R;

import java.text.SimpleDateFormat;

public class FeatureGuideManager {
    /**
     * Created lazily on the first getInstance call without locking, so the instance and its flags
     * are shared by every caller.
     */
    private static FeatureGuideManager instance;
    /**
     * Set when the junk-clean exit dialog is built; together with secondGuideShown it selects
     * which dialog showExitGuide builds next.
     */
    public boolean firstGuideShown = false;
    public boolean secondGuideShown = false;
    /**
     * Set to true each time a guide dialog is built; canShowExitDialog returns false while it is
     * true.
     */
    public boolean dialogShowing = false;

    public static FeatureGuideManager getInstance() {
        if (instance == null) {
            instance = new FeatureGuideManager();
        }
        return instance;
    }

    // Allows the first-day guide on the first day once, then on up to three later days
    public boolean shouldShowFirstDayGuide() {
        // Trace: the first call ever finds no stored day and count 0, so it only records today and
        // returns false; a later call that same day sets IS_FIRSTDAY_SHOW, raises the count to 1
        // and returns true. On a different day, counts 1, 2 and 3 each return true and rise by
        // one, and from 4 on every call returns false.
        int showDayCount = PrefsManager.getInstance().getInt("LAST_FIRST_GUIDE_DAY_COUNT");
        if (getTodayDate().equals(PrefsManager.getInstance().getString("LAST_FIRST_GUIDE_DAY"))) {
            if (showDayCount == 0 && !PrefsManager.getInstance().contains("IS_FIRSTDAY_SHOW")) {
                PrefsManager.getInstance().putBoolean("IS_FIRSTDAY_SHOW", true);
                PrefsManager.getInstance().putInt("LAST_FIRST_GUIDE_DAY_COUNT", showDayCount + 1);
                return true;
            }
        } else if (showDayCount == 0) {
            PrefsManager.getInstance().putString("LAST_FIRST_GUIDE_DAY", getTodayDate());
        } else if (showDayCount < 4) {
            // The stored day is not changed here; showAppLockGuide writes today's date, after
            // which further calls that day take the first branch and return false because the
            // count is no longer 0.
            PrefsManager.getInstance().putInt("LAST_FIRST_GUIDE_DAY_COUNT", showDayCount + 1);
            return true;
        }
        return false;
    }

    public boolean isFirstResultGuideDue() {
        return isGuideTimesBelow(0);
    }

    public boolean isSecondResultGuideDue() {
        return isGuideTimesBelow(1);
    }

    /**
     * True while the stored count is at most max, so the first result guide is due only at 0 and
     * the second at 0 or 1.
     */
    private boolean isGuideTimesBelow(int max) {
        return PrefsManager.getInstance().getInt("RESULT_GUIDE_TIMES") <= max;
    }

    public void showResultGuide(Context context, String title, int actionType, int permType) {
        // The counter rises on every call, even when no activity is started, so only the first two
        // calls can open a guide, and only when permType is 0 (notification guide) or 1 (app-lock
        // guide).
        int times = PrefsManager.getInstance().getInt("RESULT_GUIDE_TIMES");
        PrefsManager.getInstance().putInt("RESULT_GUIDE_TIMES", times + 1);
        if (times == 0 || times == 1) {
            if (permType == 0) {
                context.startActivity(FeatureGuideActivity.showNotificationGuideActivity(context, title, actionType));
            } else if (permType == 1) {
                context.startActivity(FeatureGuideActivity.showAppLockGuideActivity(context, title, actionType));
            }
        }
    }

    public void showAppLockGuide(Context context) {
        context.startActivity(IntFeatureGuideActivity.showAppLockGuideActivity(context));
        // Storing today here is what makes shouldShowFirstDayGuide treat today as already used.
        PrefsManager.getInstance().putString("LAST_FIRST_GUIDE_DAY", getTodayDate());
    }

    public boolean canShowExitDialog() {
        // Once both exit dialogs have been shown, both flags are cleared so the next showExitGuide
        // starts again with the junk-clean dialog.
        if (firstGuideShown && secondGuideShown) {
            firstGuideShown = false;
            secondGuideShown = false;
        }
        return !dialogShowing;
    }

    public void showExitGuide(FragmentActivity activity) {
        // Picks the junk-clean dialog (type 0) first and the boost dialog (type 1) on the next
        // call; when both flags are set nothing is shown, but the exit day is still recorded.
        if (!firstGuideShown) {
            showGuideDialog(activity, 0);
        } else if (!secondGuideShown) {
            showGuideDialog(activity, 1);
        }
        PrefsManager.getInstance().putString("SHOW_EXIT_DAY", getTodayDate());
    }

    private void showGuideDialog(FragmentActivity activity, int guideType) {
        // Returns before any flag changes when ActivityUtils.isUnavailable reports true for the
        // activity.
        if (ActivityUtils.isUnavailable(activity)) return;

        View dialogView = LayoutInflater.from(activity).inflate(R.layout.bx, null, false);
        ImageView ivIcon = dialogView.findViewById(R.id.jd);
        ImageView ivClose = dialogView.findViewById(R.id.jb);
        TextView tvTitle = dialogView.findViewById(R.id.a07);
        TextView tvDesc = dialogView.findViewById(R.id.gf);
        TextView tvAction = dialogView.findViewById(R.id.e0);
        TextView tvExit = dialogView.findViewById(R.id.dz);
        LinearLayout nativeAdLayout = dialogView.findViewById(R.id.k9);

        switch (guideType) {
            case 0:
                firstGuideShown = true;
                ivIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.s_));
                tvTitle.setText(R.string.ru);
                tvDesc.setText(R.string.rr);
                tvAction.setText(R.string.rt);
                // Overrides the plain title set above: once the junk scan has finished, the title
                // is formatted with the first two parts returned by FileSizeUtils.formatSize
                // joined together, otherwise a different string is used.
                if (JunkScanManager.getInstance(activity).isScanComplete()) {
                    String[] sizeParts = FileSizeUtils.formatSize(JunkScanManager.getInstance(activity).getTotalSize());
                    tvTitle.setText(activity.getString(R.string.ru, sizeParts[0] + sizeParts[1]));
                } else {
                    tvTitle.setText(activity.getString(R.string.rv));
                }
                break;
            case 1:
                secondGuideShown = true;
                ivIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.s9));
                // The title starts at 0 and then counts apps as MemoryModel reports them:
                // onAppScanStart sets the tag to -1 and the update raises it to 0, then each
                // onAppScanning raises it by one, so three scanned apps show 3.
                tvTitle.setText(activity.getString(R.string.rw, 0));
                tvDesc.setText(R.string.so);
                tvAction.setText(R.string.rq);
                MemoryModel.MEMORY_MODEL.addAppScanListener(new AppScanListener() {
                    @Override
                    public void onAppScanStart() {
                        if (tvTitle != null) {
                            tvTitle.setTag(-1);
                            updateCounterText(activity, tvTitle);
                        }
                    }

                    @Override
                    public void onAppScanning(RunningAppInfo info) {
                        updateCounterText(activity, tvTitle);
                    }

                    @Override
                    public void onAppScanFinished() {
                    }
                });
                // Started only after the listener is registered, so onAppScanStart can set the tag
                // that updateCounterText unboxes; a null tag would fail the int cast.
                MemoryModel.MEMORY_MODEL.startAppScan();
                break;
        }

        // Consumes the first back key press so the dialog is not dismissed by it
        DialogInterface.OnKeyListener keyListener = (dialog, keyCode, event) ->
                keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;

        AlertDialog guideDialog = new AlertDialog.Builder(activity)
                .setView(dialogView)
                .create();
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog background.
        guideDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        guideDialog.setOnKeyListener(keyListener);
        guideDialog.setCanceledOnTouchOutside(false);

        // Width is applied after show, once the dialog window is in use, as 80 percent of the
        // screen width, e.g. 864 px on a 1080 px wide display.
        if (!activity.isFinishing()) {
            guideDialog.show();
            WindowManager.LayoutParams params = guideDialog.getWindow().getAttributes();
            params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
            guideDialog.getWindow().setAttributes(params);
        }

        dialogShowing = true;

        // The action button opens JunkCleanActivity for the type 0 dialog and BoostActivity for
        // type 1, then dismisses the dialog.
        tvAction.setOnClickListener(v -> {
            Intent intent = new Intent();
            switch (guideType) {
                case 0:
                    intent = new Intent(activity, JunkCleanActivity.class);
                    break;
                case 1:
                    intent = new Intent(activity, BoostActivity.class);
                    break;
            }
            activity.startActivity(intent);
            guideDialog.dismiss();
        });

        // Exit dismisses the dialog and finishes the host activity, whereas the close icon below
        // only dismisses the dialog.
        tvExit.setOnClickListener(v -> {
            // exit
            guideDialog.dismiss();
            activity.finish();
        });
        ivClose.setOnClickListener(v -> {
            guideDialog.dismiss();
        });


        // The ad is requested after the dialog is set up; its slot is filled only if the dialog is
        // still showing when the ad arrives.
        loadExitBanner(activity, nativeAdLayout, guideDialog);
    }

    private void loadExitBanner(Context context, ViewGroup adStubLayout, AlertDialog alertDialog) {
        // Any exception from starting the ad load is swallowed, so a failed request leaves the
        // dialog without an ad instead of breaking it.
        try {
            NativeAdLoader.load(context, null, "native_exit_banner", 1, new NativeAdLoader.AdListener() {
                @Override
                public void onAdLoaded() {
                    if (alertDialog != null && alertDialog.isShowing()) {
                        if (adStubLayout != null) {
                            NativeAdLoader.show(context, adStubLayout, "native_exit_banner");
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    private void updateCounterText(Activity activity, TextView tvTitle) {
        // Nothing is updated once the activity is finishing; the tag is read, incremented and
        // written inside runOnUiThread so each change to the count happens on the UI thread.
        if (activity == null || activity.isFinishing()) return;
        if (tvTitle == null) return;
        activity.runOnUiThread(() -> {
            int val = (int) tvTitle.getTag() + 1;
            tvTitle.setTag(val);
            tvTitle.setText(activity.getString(R.string.rw, val));
        });
    }

    private String getTodayDate() {
        // Date as yyyyMMdd in the device's default time zone, so equal strings mean the same
        // calendar day.
        return new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
    }
}
