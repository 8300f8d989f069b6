/*
 * Shows a screen of feature entries whose clicks all arrive at onItemClick. That method turns the
 * clicked view's id into a feature key, then a second switch logs analytics and opens the matching
 * screen with a custom transition. A few entries act at once instead: the Wi-Fi speed test,
 * settings, the rate-us dialog, the feedback email and an external link. ButterKnife binds the
 * views in onCreateView and releases them in onDestroyView. A native ad is requested into the
 * bound container each time setUserVisibleHint reports the page as visible.
 */
package com.caltavik.clean.app.ui.main.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.caltavik.clean.ads.NativeAdLoader;
import com.caltavik.clean.app.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.caltavik.clean.app.ui.applock.gui.LockMasterAct;
import com.caltavik.clean.app.ui.appmanager.AppManagerActivity;
import com.caltavik.clean.app.ui.boost.BoostActivity;
import com.caltavik.clean.app.ui.clipboardmanager.ClipboardManagerActivity;
import com.caltavik.clean.app.ui.cool.CoolActivity;
import com.caltavik.clean.app.ui.junkclean.JunkCleanActivity;
import com.caltavik.clean.app.ui.largefile.LargeFileActivity;
import com.caltavik.clean.app.ui.largefile.LargeImageFileActivity;
import com.caltavik.clean.app.ui.largefile.LargeVideoFileActivity;
import com.caltavik.clean.app.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.caltavik.clean.app.ui.permissionguide.JunkGuideActivity;
import com.caltavik.clean.app.ui.permissionguide.NotificationGuideActivity;
import com.caltavik.clean.app.ui.privatePhoto.ui.SafePhotoHomeActivity;
import com.caltavik.clean.app.ui.saver.SaverActivity;
import com.caltavik.clean.app.ui.settings.SettingsActivity;
import com.caltavik.clean.app.ui.widgets.RateUsDialog;
import com.caltavik.clean.app.ui.wifispeed.WiFiSpeedTestActivity3;
import com.caltavik.clean.utils.analytics.EventTracker;
import com.caltavik.clean.utils.PermissionUtils;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.smooth.sweet.cleaner.R;

public class AdvancedFragment extends Fragment {
    /**
     * Filled by the ButterKnife binding created in bindViews, and set back to null when that
     * binding is unbound in onDestroyView.
     */
    @BindView(R.id.bt)
    LinearLayout mAdContainer;
    private Unbinder unbinder;
    /**
     * Uses the no-argument constructor, so posted work runs on the Looper of the thread that
     * created the fragment.
     */
    private Handler handler = new Handler();

    public static AdvancedFragment newInstance() {
        return new AdvancedFragment();
    }

    /**
     * setUserVisibleHint can be called while the fragment has no Activity, so the load is skipped
     * then and happens only on a later visible call.
     */
    private void loadNativeAd() {
        if (getActivity() != null) {
            NativeAdLoader.load(getActivity(), mAdContainer, "native_setting", 2, null);
        }
    }

    private void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * Posts the dialog instead of showing it inside the caller, so it appears on a later pass of
     * the message loop. The Activity is checked again inside run because it can be finishing or
     * detached by the time the posted task runs.
     */
    public void showRateUsDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                RateUsDialog.newInstance().show(fragmentManager, "show_rate_us");
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.ca, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null only when onCreateView did not reach bindViews, and then there is
        // nothing to release.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Each id here is wired to onItemClick by the binding class. R.id.au has no case in the first
     * switch, so it follows the default junk-clean path.
     */
    @OnClick({
            R.id.an,
            R.id.am,
            R.id.aq,
            R.id.ba,
            R.id.ad,
            R.id.b7,
            R.id.b6,
            R.id.au,
            R.id.av,
            R.id.b5,
            R.id.ae,
            R.id.b2,
            R.id.b4,
            R.id.as,
            R.id.b3
    })
    public void onItemClick(View view) {
        // views without their own case open the junk cleaner
        String featureName = "clean";

        // Works in two phases. Cases that act on their own return from the method, while the rest
        // only set featureName and break into the launch switch below. For example, a tap on
        // R.id.am sets "boost", passes the Activity check, logs boost_click and starts
        // BoostActivity with the custom transition.
        switch (view.getId()) {
            case R.id.an:
                featureName = "clipboard";
                break;
            case R.id.am:
                featureName = "boost";
                break;
            case R.id.aq:
                featureName = "cooler";
                break;
            case R.id.ba:
                // The Wi-Fi speed test and settings open directly from the fragment, with no
                // analytics event and no custom transition.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    startActivity(new Intent(getActivity(), WiFiSpeedTestActivity3.class));
                }
                return;
            case R.id.b7:
                if (getActivity() != null && !getActivity().isFinishing()) {
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                }
                return;
            case R.id.b6:
                featureName = "saver";
                break;
            case R.id.ad:
                featureName = "app_lock";
                break;
            case R.id.ae:
                featureName = "app_manager";
                break;
            case R.id.av:
                featureName = "largefile";
                break;
            case R.id.b5:
                featureName = "safe_photo";
                break;
            case R.id.b2:
                featureName = "notification_cleaner";
                break;
            case R.id.d7:
                featureName = "largefile_image";
                break;
            case R.id.d9:
                featureName = "largefile_video";
                break;
            case R.id.b4:
                // The Activity is checked here and again inside the task that showRateUsDialog
                // posts.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showRateUsDialog();
                return;
            case R.id.as:
                sendFeedbackEmail();
                return;
            case R.id.b3:
                // Catching here keeps a failed startActivity from propagating out of the click
                // handler.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://bit.ly/300Fdlk"));
                    startActivity(intent);
                } catch (Exception e) {
                    // no app can open the link
                }
                return;
            default:
                break;
        }

        // Checked once for every key that reaches the launch switch, because each branch below
        // needs a live Activity to build intents and start screens.
        Activity context = this.getActivity();
        if (context == null || context.isFinishing()) return;

        Intent intent = null;
        switch (featureName) {
            case "clipboard":
                EventTracker.logAction("clipboard_click", "use");
                intent = new Intent(context, ClipboardManagerActivity.class);
                break;
            case "boost":
                EventTracker.logAction("boost_click", "use");
                intent = new Intent(context, BoostActivity.class);
                break;
            case "cooler":
                EventTracker.logAction("cooler_click", "use");
                intent = new Intent(context, CoolActivity.class);
                break;
            case "saver":
                EventTracker.logAction("battery_saver_click", "use");
                intent = new Intent(context, SaverActivity.class);
                break;
            case "app_lock":
                EventTracker.logAction("applock_click", "use");
                // The is_lock preference defaults to true when it was never stored, so the first
                // visit goes to LockMasterAct. When it is false, LockDeleteSelfPasswordAct opens
                // with this app's package name and a marker for where it was started from.
                if (PrefsManager.getInstance().getBoolean("is_lock", true)) {
                    intent = new Intent(context, LockMasterAct.class);
                } else {
                    intent = new Intent(context, LockDeleteSelfPasswordAct.class);
                    intent.putExtra(LockDeleteSelfPasswordAct.EXTRA_LOCK_PACKAGE_NAME, "com.caltavik.smooth.sweet.cleaner");
                    intent.putExtra(LockDeleteSelfPasswordAct.EXTRA_LOCK_FROM, LockDeleteSelfPasswordAct.LOCK_FROM_LOCK_MAIN_ACTIVITY);
                }
                break;
            case "app_manager":
                EventTracker.logAction("appmanager_click", "use");
                intent = new Intent(context, AppManagerActivity.class);
                break;
            case "safe_photo":
                EventTracker.logEvent(context, "gallery_privacy_click");
                EventTracker.logAction("gallery_privacy_click", "use");
                intent = new Intent(context, SafePhotoHomeActivity.class);
                break;
            case "largefile":
                intent = new Intent(context, LargeFileActivity.class);
                EventTracker.logEvent(context, "largefile_click");
                EventTracker.logAction("largefile_click", "use");
                // Only the general large-file entry writes this preference; the image and video
                // entries below leave it untouched.
                PrefsManager.getInstance().putBoolean("need_show_red_dot_large_file", false);
                break;
            case "largefile_image":
                intent = new Intent(context, LargeImageFileActivity.class);
                EventTracker.logEvent(context, "largefile_image_click");
                // The image and video entries share the largefile_click action with the general
                // entry and differ only in the event name.
                EventTracker.logAction("largefile_click", "use");
                break;
            case "largefile_video":
                intent = new Intent(context, LargeVideoFileActivity.class);
                EventTracker.logEvent(context, "largefile_video_click");
                EventTracker.logAction("largefile_click", "use");
                break;
            case "clean":
                EventTracker.logAction("function_click", "use");
                // On API 26 and later, a missing junk-clean permission sends the user to
                // JunkGuideActivity instead. It is started through the host Activity with request
                // code 2, so the result goes to that Activity's onActivityResult and not to this
                // fragment. The early return also skips the custom transition.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !PermissionUtils.hasJunkCleanPermission(context)) {
                    context.startActivityForResult(new Intent(context, JunkGuideActivity.class), 2);
                    return;
                }
                intent = new Intent(context, JunkCleanActivity.class);
                break;
            case "notification_cleaner":
                EventTracker.logAction("notification_clean_click", "use");
                // Notification access is checked on every API level. The guide uses request code 0
                // on the host Activity and again returns before the shared launch.
                if (!PermissionUtils.hasNotificationAccess(context)) {
                    context.startActivityForResult(new Intent(context,
                            NotificationGuideActivity.class), 0);
                    return;
                }
                intent = new Intent(context, NotificationCleanerActivity.class);
                break;
        }

        // overridePendingTransition follows startActivity directly so the R.anim.a5 enter
        // animation and the platform fade-out apply to this launch.
        if (intent != null) {
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.a5, android.R.anim.fade_out);
        }
    }

    /**
     * Pager adapters call this when the page's visibility changes. Each change to visible requests
     * a new ad load and logs tab_advanced_show, so repeated swipes to this tab repeat both.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            loadNativeAd();
            EventTracker.logEvent(getContext(),"tab_advanced_show");
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto links. Only
     * the first address in TO is used, and the chooser title comes from R.string.f4.
     */
    public void sendFeedbackEmail() {
        String[] TO = {"support@mail.example"};
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", TO[0], null));
        startActivity(Intent.createChooser(intent, getString(R.string.f4)));
    }
}
