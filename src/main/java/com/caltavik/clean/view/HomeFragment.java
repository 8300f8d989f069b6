/*
 * Runs the home screen. It binds the layout's views, loops a Lottie animation, shows the junk
 * size, and turns taps into feature screens. In onCreate it builds a HomePresenter and attaches
 * itself as that presenter's HomeView, so the presenter's results come back through showLoading,
 * hideLoading, showJunkSize and showTotalSize. Refreshes come from three sources: a delayed
 * Handler message, RefreshEvent and StoragePermissionGrantedEvent. Each one ends in
 * presenter.refresh(). ButterKnife binding and EventBus registration are made in onCreateView and
 * undone in onDestroyView, so both exist only while views do.
 */
package com.caltavik.clean.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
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
import com.caltavik.clean.app.ui.main.contract.HomeView;
import com.caltavik.clean.app.ui.main.event.DelayedRefreshEvent;
import com.caltavik.clean.app.ui.main.event.JunkSizeEvent;
import com.caltavik.clean.app.ui.main.event.RefreshEvent;
import com.caltavik.clean.app.ui.main.event.StoragePermissionGrantedEvent;
import com.caltavik.clean.app.ui.main.presenter.HomePresenter;
import com.caltavik.clean.app.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.caltavik.clean.app.ui.permissionguide.JunkGuideActivity;
import com.caltavik.clean.app.ui.permissionguide.NotificationGuideActivity;
import com.caltavik.clean.app.ui.privatePhoto.ui.SafePhotoHomeActivity;
import com.caltavik.clean.app.ui.saver.SaverActivity;
import com.caltavik.clean.core.junk.JunkScanManager;
import com.caltavik.clean.data.settings.AppSettings;
import com.caltavik.clean.utils.DimenUtils;
import com.caltavik.clean.utils.FileSizeUtils;
import com.caltavik.clean.utils.PermissionUtils;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.clean.utils.analytics.EventTracker;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class For Showing Main Page
 */
public class HomeFragment extends Fragment implements View.OnClickListener, HomeView {
    /**
     * Filled by HomeFragment_ViewBinding. setupViews also makes it a click target, and onClick
     * handles it the same way as homeContent.
     */
    @BindView(R.id.kx)
    LottieAnimationView mainAnim;
    @BindView(R.id.a13)
    TextView tv_status;
    @BindView(R.id.a16)
    TextView tv_tip;
    @BindView(R.id.ky)
    RelativeLayout mainAnimContainer;
    /**
     * Made visible only inside loadNativeAd's onAdLoaded callback, just before the ad is shown in
     * it.
     */
    @BindView(R.id.bu)
    ViewGroup mAdContainer;
    @BindView(R.id.i8)
    LinearLayout homeContent;

    private Unbinder unbinder;
    private HomePresenter presenter;
    private AppSettings settings;

    /**
     * Copied from the host intent's "entry_point" extra in initViews. It stays null when the extra
     * is absent, and onClick logs it only when it is non-empty.
     */
    private String entryPoint;

    /**
     * Every message triggers refreshData, whatever its what value. onViewCreated and
     * DelayedRefreshEvent both post what 0 with a 500 ms delay. The no-argument Handler uses the
     * Looper of the thread that constructs the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            refreshData();
        }
    };

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    private void initViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        setupViews();
        // The host activity must be attached here. The extra is read again on each view creation.
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("entry_point")) {
            this.entryPoint = intent.getStringExtra("entry_point");
        }
        LottieComposition composition = LottieComposition.Factory.fromFileSync(getActivity(), "lottie/home.json");
        mainAnim.setComposition(composition);
        tv_tip.setText(R.string.d3);
    }

    /**
     * Centres the animation on wide screens by padding its container. Width in dp is widthPixels /
     * density. Above 360 dp, half the extra width, converted back to pixels, is added to the base
     * padding on each side. Example: 1440 px at density 3.0 gives 480 dp, so (480 - 360) * 3 / 2 =
     * 180 px is added per side.
     */
    private void setupViews() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        float dw = dm.widthPixels / dm.density;
        if (dw > 360) {
            int wzp = getContext().getResources().getDimensionPixelSize(R.dimen.e9);
            int dp = (int) (((dw - 360) * dm.density) / 2);
            mainAnimContainer.setPadding(wzp + dp, 0, wzp + dp, 0);
        }
        mainAnim.setOnClickListener(this);
        homeContent.setOnClickListener(this);
    }

    /**
     * The status bar colour can only be set from API 21. The flag lets the window draw the bar
     * background, so setStatusBarColor takes effect.
     */
    private void applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bd));
        }
    }

    /**
     * Maps a feature key to an activity intent, logs analytics for it, and starts it with a custom
     * enter animation. Nothing happens if the activity is null or finishing, or if the key matches
     * no case, because intent then stays null. The clean and notification_cleaner keys may instead
     * start a guide for result and return early.
     */
    private void openFeature(Activity activity, String feature) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = null;
            switch (feature) {
                case "clean":
                    EventTracker.logAction("function_click", "use");

                    // On API 26 and up, junk cleaning needs the permission PermissionUtils checks.
                    // Without it, the guide opens for result with request code 2, the same code
                    // hideLoading uses.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            && !PermissionUtils.hasJunkCleanPermission(
                            activity)) {
                        activity.startActivityForResult(new Intent(activity, JunkGuideActivity.class),
                                2);
                        return;
                    }

                    intent = new Intent(activity, JunkCleanActivity.class);
                    break;
                case "boost":
                    EventTracker.logAction("boost_click", "use");
                    intent = new Intent(activity, BoostActivity.class);
                    break;
                case "cooler":
                    EventTracker.logAction("cooler_click",
                            "use");
                    intent = new Intent(activity, CoolActivity.class);
                    break;
                case "app_lock":
                    EventTracker.logAction("applock_click",
                            "use");
                    // The "is_lock" preference defaults to true, so until it is written the
                    // LockMasterAct flow opens. Otherwise the password screen opens, with extras
                    // naming the locked package and that the call came from the lock main screen.
                    boolean isFirstLock = PrefsManager.getInstance().getBoolean("is_lock", true);
                    if (isFirstLock) {
                        intent = new Intent(activity, LockMasterAct.class);
                    } else {
                        intent = new Intent(activity, LockDeleteSelfPasswordAct.class);
                        intent.putExtra(LockDeleteSelfPasswordAct.EXTRA_LOCK_PACKAGE_NAME,
                                "com.caltavik.smooth.sweet.cleaner");
                        intent.putExtra(LockDeleteSelfPasswordAct.EXTRA_LOCK_FROM, LockDeleteSelfPasswordAct.LOCK_FROM_LOCK_MAIN_ACTIVITY);
                    }
                    break;
                case "app_manager":
                    EventTracker.logAction("appmanager_click",
                            "use");
                    intent = new Intent(activity, AppManagerActivity.class);
                    break;
                case "saver":
                    EventTracker.logAction("battery_saver_click", "use");
                    intent = new Intent(activity, SaverActivity.class);
                    break;
                case "clipboard":
                    EventTracker.logAction("clipboard_click", "use");
                    intent = new Intent(activity, ClipboardManagerActivity.class);
                    break;
                case "notification_cleaner":
                    EventTracker.logAction("notification_clean_click", "use");

                    // Without notification access, the guide opens for result with request code 0
                    // instead of the cleaner.
                    if (!PermissionUtils.hasNotificationAccess(activity)) {
                        activity.startActivityForResult(new Intent(activity, NotificationGuideActivity.class),
                                0);
                        return;
                    }

                    intent = new Intent(activity, NotificationCleanerActivity.class);
                    break;
                case "largefile":
                    intent = new Intent(activity, LargeFileActivity.class);
                    EventTracker.logEvent(activity, "largefile_click");
                    EventTracker.logAction("largefile_click",
                            "use");
                    // Clears the large-file red-dot flag once the user has opened this feature.
                    // The image and video variants leave the flag alone.
                    PrefsManager.getInstance().putBoolean("need_show_red_dot_large_file", false);
                    break;

                case "largefile_image":
                    intent = new Intent(activity, LargeImageFileActivity.class);
                    EventTracker.logEvent(activity, "largefile_image_click");
                    EventTracker.logAction("largefile_click",
                            "use");
                    break;

                case "largefile_video":
                    intent = new Intent(activity, LargeVideoFileActivity.class);
                    EventTracker.logEvent(activity, "largefile_video_click");
                    EventTracker.logAction("largefile_click",
                            "use");
                    break;
                case "safe_photo":
                    EventTracker.logEvent(activity, "gallery_privacy_click");
                    EventTracker.logAction("gallery_privacy_click", "use");
                    intent = new Intent(activity, SafePhotoHomeActivity.class);
                // safe_photo has no break, so it falls into default, which only breaks. Its intent
                // is still started below.
                default:
                    break;
            }
            if (intent != null) {
                activity.startActivity(intent);
                // Every started feature uses the same enter animation, with the system fade-out
                // for the outgoing screen.
                activity.overridePendingTransition(R.anim.a5,
                        android.R.anim.fade_out);
            }
        }
    }

    /**
     * Requests the "native_home_main" native ad. The callback can arrive after the fragment has
     * detached, so getActivity() is checked again before the container is revealed and the ad is
     * shown in it.
     */
    private void loadNativeAd() {
        if (getActivity() != null) {
            NativeAdLoader.load(getActivity(),
                    null,
                    "native_home_main",
                    4,
                    new NativeAdLoader.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                            if (getActivity() == null || getActivity().isFinishing())
                                return;

                            mAdContainer.setVisibility(View.VISIBLE);
                            NativeAdLoader.show(getActivity(), mAdContainer,
                                    "native_home_main");
                        }
                    });
        }
    }

    @Override
    public void showLoading() {
        new Date().getTime();
        // Records the clean time as soon as loading begins, before the status text changes.
        AppSettings.getInstance().recordCleanTime();
        tv_status.setText(R.string.d4);
        applyStatusBarColor();
    }

    /**
     * Goes into the junk-clean flow using the same API 26 permission gate as openFeature's clean
     * case. It uses getActivity() without a null check, so it must only be called while the
     * fragment is attached.
     */
    @Override
    public void hideLoading() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !PermissionUtils.hasJunkCleanPermission(getActivity())) {
            Intent intent = new Intent(getActivity(), JunkGuideActivity.class);
            getActivity().startActivityForResult(intent, 2);
        } else {
            Intent intent = new Intent(getActivity(), JunkCleanActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.a5,
                    android.R.anim.fade_out);
        }
    }

    /**
     * A repeat count of 0 lets the running loop finish and stop. startMainAnimation sets infinite
     * repeat again on the next resume.
     */
    @Override
    public void showEmpty() {
        mainAnim.setRepeatCount(0);
    }

    /**
     * The presenter is created before any view exists and is released only in onDestroy, so it
     * outlives view recreation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.settings = AppSettings.getInstance();
        presenter = new HomePresenter(getContext());
        presenter.onDestroy();
        presenter.attachView(this);

    }

    /**
     * The animation and the content container act as one button. The entry point is logged only
     * when present, presenter.onResume() is called only above API 22, and presenter.onStart() is
     * called on every version.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kx:
            case R.id.i8:
                if (!TextUtils.isEmpty(this.entryPoint)) {
                    EventTracker.logEntryPoint(getActivity().getApplicationContext(),
                            this.entryPoint);
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    presenter.onResume();
                }
                presenter.onStart();
                EventTracker.logEvent(getContext(), "junk_clean_screen_click");
                break;
        }
    }

    /**
     * Registers with EventBus here and unregisters in onDestroyView, so subscribers that write to
     * tv_tip run only while views are bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cg, container, false);
        EventBus.getDefault().register(this);
        initViews(view);
        return view;
    }

    /**
     * Runs on every return to the foreground. The pending-action flag is cleared before
     * onPendingAction runs, so each time the flag is set the action fires at most once, and only
     * while setup is incomplete. An ad is requested only when DimenUtils.canShowAd allows it.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.loadFunctions();
        startMainAnimation();

        if (!settings.isSetupComplete() && settings.hasPendingAction()) {
            settings.setPendingAction(false);
            onPendingAction();
        }

        if (DimenUtils.canShowAd(getContext())) {
            loadNativeAd();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Setting infinite repeat on every call also undoes the single-run count that showEmpty may
     * have set.
     */
    @MainThread
    private void startMainAnimation() {
        // Old listeners are removed so repeated resumes don't stack them.
        mainAnim.removeAllAnimatorListeners();
        mainAnim.setRepeatCount(LottieDrawable.INFINITE);
        mainAnim.playAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The first refresh is posted 500 ms later, and only when external storage is writable. Below
     * API 23 that is always true; from API 23 it depends on the permission already being granted.
     * Without the permission, refreshing waits for StoragePermissionGrantedEvent.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        applyPendingSettings();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    private void onPendingAction() {
    }

    /**
     * Consumes the pending-setting flag once while setup is incomplete. It marks the setting
     * applied before clearing the flag.
     */
    private void applyPendingSettings() {
        if (!settings.isSetupComplete() && settings.hasPendingSetting()) {
            settings.setSettingApplied(true);
            settings.setPendingSetting(false);
        }
    }

    /**
     * refresh data
     */
    private void refreshData() {
        if (null != presenter) {
            presenter.refresh();
        }
    }

    /**
     * Goes through the handler instead of calling refreshData directly, so the refresh runs 500 ms
     * later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DelayedRefreshEvent event) {
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StoragePermissionGrantedEvent event) {
        refreshData();
    }

    /**
     * Unregisters before unbinding, so no event can reach tv_tip after unbind sets it to null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    /**
     * Ends the presenter's lifecycle and detaches this view from it before the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        presenter.onStop();
        presenter.detachView();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Wired by HomeFragment_ViewBinding to exactly these seven ids. Each id maps to a feature key
     * for openFeature. The default case maps any other id to "clean".
     */
    @OnClick({
            R.id.aq,
            R.id.am,
            R.id.b6,
            R.id.an,
            R.id.ae,
            R.id.d7,
            R.id.d9
    })
    public void onItemClick(View view) {
        String feature;
        switch (view.getId()) {
            case R.id.am:
                feature = "boost";
                break;
            case R.id.aq:
                feature = "cooler";
                break;
            case R.id.b6:
                feature = "saver";
                break;
            case R.id.an:
                feature = "clipboard";
                break;
            case R.id.ae:
                feature = "app_manager";
                break;
            case R.id.d7:
                feature = "largefile_image";
                break;
            case R.id.d9:
                feature = "largefile_video";
                break;
            default:
                feature = "clean";
                break;
        }
        openFeature(this.getActivity(), feature);
    }

    /**
     * Reads the total from JunkScanManager rather than from the event. A positive total after a
     * completed scan is shown as a number with its unit. A total of exactly -2 restores the
     * default tip. Any other value, including 0, leaves the text unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JunkSizeEvent event) {
        long junkSize = JunkScanManager.getInstance(getActivity()).getTotalSize();
        if (junkSize > 0 && JunkScanManager.getInstance(getActivity()).isScanComplete()) {
            String[] junkSizeUnit = FileSizeUtils.formatSize(junkSize);
            // formatSize returns the number and the unit as two elements. For example, {"12.5",
            // "MB"} renders as a doubly enlarged 12.5 followed by MB.
            tv_tip.setText(Html.fromHtml("<big><big>" + junkSizeUnit[0] + "</big></big>" + junkSizeUnit[1]));
        } else if (-2 == junkSize) {
            tv_tip.setText(R.string.d3);
        }
    }

    /**
     * Posts through runOnUiThread, so the TextView is touched on the main thread whichever thread
     * calls in. Unlike the JunkSizeEvent handler, it also shows a size of 0 after a completed
     * scan. A size of -2 resets the tip.
     */
    @Override
    public void showJunkSize(final long size) {
        if (null != getActivity() && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> {
                String[] junkSizeUnit;
                if (size >= 0
                        && JunkScanManager.getInstance(getActivity()).isScanComplete()) {
                    junkSizeUnit = FileSizeUtils.formatSize(size);
                    tv_tip.setText(Html.fromHtml("<big><big>" + junkSizeUnit[0] + "</big></big>" + junkSizeUnit[1]));
                } else if (-2 == size) {
                    tv_tip.setText(R.string.d3);
                }
            });
        }
    }

    /**
     * Formats and shows any size with no scan-complete or -2 checks, unlike showJunkSize.
     */
    @Override
    public void showTotalSize(final long size) {
        if (null != getActivity() && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> {
                String[] junkSizeUnit = FileSizeUtils.formatSize(size);
                tv_tip.setText(Html.fromHtml("<big><big>" + junkSizeUnit[0] + "</big></big>" + junkSizeUnit[1]));
            });
        }
    }
}
