/*
 * Acts as the app's main screen: a two-page pager of tools and settings driven by a bottom bar,
 * inside a navigation drawer with a toolbar. onCreate first builds layout af, wires the tabs and
 * forwards an "intent_goto" extra to a feature screen. It then runs launch checks (launcher alias
 * and shortcut, notification prompt, app-lock guide or interstitial, native ads) and last moves
 * the tab area into drawer layout ap. onNewIntent forwards later goto requests the same way, and
 * finish is intercepted for the drawer and the exit guide. Each onStart asks PermissionHelper for
 * storage access, and results come back through onRequestPermissionsResult.
 */
package com.caltavik.clean.app.ui.main.ui.home;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.caltavik.clean.CleanerApp;
import com.caltavik.clean.ads.NativeAdLoader;
import com.caltavik.clean.ads.InterstitialAdHelper;
import com.caltavik.clean.app.service.StayService;
import com.caltavik.clean.app.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.caltavik.clean.app.ui.applock.gui.LockMasterAct;
import com.caltavik.clean.app.ui.base.BaseActivity;
import com.caltavik.clean.app.ui.boost.BoostActivity;
import com.caltavik.clean.app.ui.cool.CoolActivity;
import com.caltavik.clean.app.ui.junkclean.JunkCleanActivity;
import com.caltavik.clean.app.ui.main.event.StoragePermissionGrantedEvent;
import com.caltavik.clean.app.ui.main.view.BottomNavigationBar;
import com.caltavik.clean.app.ui.main.view.HomeSettingsFragment;
import com.caltavik.clean.app.ui.main.view.HomeToolsFragment;
import com.caltavik.clean.app.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.caltavik.clean.app.ui.permissionguide.JunkGuideActivity;
import com.caltavik.clean.app.ui.permissionguide.NotificationGuideActivity;
import com.caltavik.clean.app.ui.privatePhoto.ui.SafePhotoHomeActivity;
import com.caltavik.clean.app.ui.saver.SaverActivity;
import com.caltavik.clean.app.ui.settings.SettingsActivity;
import com.caltavik.clean.app.ui.widgets.RateUsDialog;
import com.caltavik.clean.data.settings.AppSettings;
import com.caltavik.clean.guide.FeatureGuideManager;
import com.caltavik.clean.feature.common.shortcut.ShortcutHelper;
import com.caltavik.clean.utils.NotificationCheckUtils;
import com.caltavik.clean.utils.PermissionUtils;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.clean.utils.analytics.EventTracker;
import com.caltavik.clean.utils.firebase.AppConfig;
import com.caltavik.clean.utils.log.Logger;
import com.caltavik.smooth.sweet.cleaner.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered as the drawer's item listener in onCreate, so drawer taps arrive in
 * onNavigationItemSelected.
 */
public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Created with the activity on the main thread's looper; showRateUs posts to it so the dialog
     * opens after the current callback returns.
     */
    private Handler handler = new Handler();

    /**
     * PermissionHelper calls this when write-storage permission is already held or has just been
     * granted; its body is empty.
     */
    public void ensurePermission() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.logEvent(this, "open_app");
        reportNotificationStatus();
        // Sets layout af, binds views, wires the tabs and starts any screen named by
        // "intent_goto", all before the launch checks below run.
        initLayout(savedInstanceState);
        performStartupChecks();
        // The tabs of layout af move into the drawer layout, filling the frame below its toolbar.
        View homeTabs = (View) findViewById(R.id.a1r).getParent();
        // setUpTabs has already wired the pager while it sat in layout af; the view moved here
        // carries that adapter and listener with it.
        setContentView(R.layout.ap);
        Toolbar toolbar = findViewById(R.id.uv);
        ((ViewGroup) ((ViewGroup) toolbar.getParent()).getChildAt(1)).addView(homeTabs);
        setSupportActionBar(toolbar);
        // The drawer fields are set only here, at the end of onCreate; finish checks drawerLayout
        // for null, while the menu handlers use both fields directly.
        this.drawerLayout = findViewById(R.id.gm);
        this.navigationView = findViewById(R.id.mo);
        // A null tint list makes the drawer show menu icons in their own colors instead of a
        // shared tint.
        this.navigationView.setItemIconTintList(null);
        this.navigationView.setNavigationItemSelectedListener(this);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // The custom indicator replaces the up arrow; tapping it reaches onOptionsItemSelected
            // as android.R.id.home, which toggles the drawer.
            supportActionBar.setHomeAsUpIndicator(R.mipmap.a6);
        }
    }

    /**
     * ButterKnife.bind must follow setContentView(af) so the bound views exist; handleGotoIntent
     * runs last, after the tabs are in place.
     */
    private void initLayout(Bundle bundle) {
        setContentView(R.layout.af);
        butterknife.ButterKnife.bind(this);
        applyStatusBarColor(getResources().getColor(R.color.al));
        setUpTabs();
        handleGotoIntent(getIntent());
    }

    /**
     * The pager holds the tools tab and the settings tab; the bottom bar and the pager follow
     * each other.
     */
    private void setUpTabs() {
        final ViewPager viewPager = findViewById(R.id.a1r);
        BottomNavigationBar bottomNavigationBar = findViewById(R.id.dm);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment for that page exists
                // yet; position 0 gives the tools page and any other position the settings page.
                return position == 0 ? new HomeToolsFragment() : new HomeSettingsFragment();
            }

            public int getCount() {
                return 2;
            }
        });
        // Each array holds one entry per page, in getItem's order, so adding a page means growing
        // getCount and all four arrays together.
        bottomNavigationBar.setupItems(new int[]{R.string.home_tab_tools, R.string.home_tab_settings},
                new int[]{R.drawable.sj, R.drawable.sl}, new int[]{R.drawable.sk, R.drawable.sm},
                new boolean[]{false, false});
        // Swipes reach the bar through this listener, and taps on the bar scroll the pager
        // smoothly, so both stay on the same index.
        viewPager.addOnPageChangeListener(bottomNavigationBar);
        bottomNavigationBar.setOnItemSelectedListener(new BottomNavigationBar.OnItemSelectedListener() {
            public void onItemSelected(int index) {
                viewPager.setCurrentItem(index, true);
            }
        });
    }

    private void showNativeHomeAd() {
        // Runs on every onCreate through performStartupChecks, whatever the entry point.
        NativeAdLoader.load(this, null, "native_home_main", 4, null);
    }

    private void reportNotificationStatus() {
        try {
            // Logs "on" or "off"; any exception from the check is swallowed so the report never
            // stops onCreate.
            EventTracker.logEventWithValue(this, "notification_enable", androidx.core.app.NotificationManagerCompat.from(this).areNotificationsEnabled() ? "on" : "off");
        } catch (Exception unused) {
        }
    }

    private void applyStatusBarColor(int color) {
        // Below API 21 the status bar keeps its default color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, setStatusBarColor has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Runs only when settings ask for a shortcut and none is recorded; the created flag is set
     * before any attempt, so a failed or refused request is not retried on later launches.
     */
    private void createShortcutIfNeeded() {
        AppSettings appSettings = AppSettings.getInstance();
        if (appSettings.shouldCreateShortcut() && !appSettings.isShortcutCreated()) {
            appSettings.setShortcutCreated(true);
            // API 26 and up uses a pinned-shortcut request; older launchers get the legacy
            // INSTALL_SHORTCUT broadcast built below.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                installShortCut(this);
                return;
            }
            // Both paths target the alias launcher activity, which performStartupChecks enables
            // just before calling this method.
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(getPackageName(), "com.caltavik.smooth.sweet.cleaner.alias.SplashActivityTwo");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setAction("android.intent.action.VIEW");
            intent.setComponent(componentName);
            Intent shortcut = new Intent();
            shortcut.putExtra("android.intent.extra.shortcut.INTENT", intent);
            shortcut.putExtra("android.intent.extra.shortcut.NAME", getResources().getString(R.string.l3));
            shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this, R.mipmap.at));
            shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcut.putExtra("duplicate", true);
            sendBroadcast(shortcut);
        }
    }

    /**
     * Two-step switch: the extra is mapped to an index, and the index picks the target. The
     * incoming intent itself is retargeted with setClass, so its extras travel to the feature
     * screen, except for app lock, which builds a fresh intent. An empty, missing or unknown name
     * leaves the index at its sentinel, and the default branch returns without starting anything.
     */
    private void handleGotoIntent(Intent intent) {
        String gotoActivity;
        if (intent.hasExtra("intent_goto")) {
            gotoActivity = intent.getStringExtra("intent_goto");
            Logger.debug("HomeActivity", "check go to:" + gotoActivity);
        } else {
            gotoActivity = null;
        }
        if (!TextUtils.isEmpty(gotoActivity)) {
            // 65535 is the largest char value and stands for no match.
            char c = 65535;
            switch (gotoActivity) {
                case "BatterySaver":
                    c = 0;
                    break;
                case "Boost":
                    c = 1;
                    break;
                case "NotificationCleaner":
                    c = 2;
                    break;
                case "Clean":
                    c = 3;
                    break;
                case "Applock":
                    c = 4;
                    break;
                case "Cooler":
                    c = 5;
                    break;
                case "SafePhoto":
                    c = 6;
                    break;
                case "Setting":
                    c = 7;
                    break;
            }
            switch (c) {
                case 0:
                    intent.setClass(this, SaverActivity.class);
                    break;
                case 1:
                    intent.setClass(this, BoostActivity.class);
                    break;
                case 2:
                    // Reads getIntent() rather than the parameter; onNewIntent calls setIntent
                    // first, so both are the same intent there.
                    if (getIntent().hasExtra("entry_point") && getIntent().getStringExtra("entry_point").equalsIgnoreCase("junk_notification_cleaner")) {
                        EventTracker.logEvent(this, "notification_clear_click");
                    }
                    // Without notification access the guide is started instead and the method
                    // returns; onActivityResult ignores request code 0, so this class does not
                    // open the cleaner afterwards.
                    if (!PermissionUtils.hasNotificationAccess(this)) {
                        startActivityForResult(new Intent(this, NotificationGuideActivity.class), 0);
                        return;
                    }
                    intent.setClass(this, NotificationCleanerActivity.class);
                    break;
                case 3:
                    // Example: "Clean" on API 26 without the junk permission opens
                    // JunkGuideActivity with request code 2; when it returns and the permission
                    // now holds, onActivityResult starts JunkCleanActivity.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && !PermissionUtils.hasJunkCleanPermission(this)) {
                        intent.setClass(this, JunkGuideActivity.class);
                        startActivityForResult(intent, 2);
                        return;
                    }
                    intent.setClass(this, JunkCleanActivity.class);
                    break;
                case 4:
                    // The "is_lock" preference defaults to true, so LockMasterAct opens unless it
                    // has been set false; enterAppLock makes the same choice.
                    if (PrefsManager.getInstance().getBoolean("is_lock", true)) {
                        intent = new Intent(this, LockMasterAct.class);
                        break;
                    } else {
                        intent = new Intent(this, LockDeleteSelfPasswordAct.class);
                        intent.putExtra(LockDeleteSelfPasswordAct.EXTRA_LOCK_PACKAGE_NAME, "com.caltavik.smooth.sweet.cleaner");
                        intent.putExtra(LockDeleteSelfPasswordAct.EXTRA_LOCK_FROM, LockDeleteSelfPasswordAct.LOCK_FROM_LOCK_MAIN_ACTIVITY);
                        break;
                    }
                case 5:
                    intent.setClass(this, CoolActivity.class);
                    break;
                case 6:
                    intent.setClass(this, SafePhotoHomeActivity.class);
                    break;
                case 7:
                    intent.setClass(this, SettingsActivity.class);
                    break;
                default:
                    return;
            }
            // Only reached for a matched name that did not return early; the custom enter
            // animation pairs with a fade-out of this screen.
            startActivity(intent);
            overridePendingTransition(R.anim.a5, android.R.anim.fade_out);
        }
    }

    /**
     * The first-start flag is cleared before the ad load, so the load runs on the very first
     * launch only; exceptions are swallowed.
     */
    private void showExitBannerOnFirstStart() {
        try {
            if (PrefsManager.getInstance().getBoolean("pref_first_start_up", true)) {
                PrefsManager.getInstance().putBoolean("pref_first_start_up", false);
                NativeAdLoader.load(this, null, "native_exit_banner", 1, null);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * The launch work in the first block runs only when the intent carries no "entry_point" extra:
     * launcher alias and shortcut, notification prompt, then either the app-lock guide or the
     * opening interstitial. The two ad calls at the end run on every create.
     */
    private void performStartupChecks() {
        if (!getIntent().hasExtra("entry_point")) {
            if (ShortcutHelper.isHideIconEnabled(AppConfig.getHideAppIconConfig())) {
                ShortcutHelper.disableDefaultLauncher(this);
                ShortcutHelper.enableAliasLauncher(this);
                createShortcutIfNeeded();
            }
            if (NotificationCheckUtils.shouldCheckNotification()) {
                checkNotificationPermission();
            }
            // The app-lock guide wins only when the first-day guide is due and no "app_lock_state"
            // key has been stored; otherwise the opening interstitial is shown.
            if (FeatureGuideManager.getInstance().shouldShowFirstDayGuide() && !PrefsManager.getInstance().contains("app_lock_state")) {
                FeatureGuideManager.getInstance().showAppLockGuide(this);
            } else {
                InterstitialAdHelper.show(this, "i_open_interstitial");
            }
        }
        if (ShortcutHelper.isHideIconEnabled(AppConfig.getHideAppIconConfig())) {
            try {
                // Below API 26 the alias is enabled again even for intents with "entry_point".
                // Failures are ignored.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                    ShortcutHelper.enableAliasLauncher(this);
                }
            } catch (Exception unused) {
            }
        }
        showNativeHomeAd();
        showExitBannerOnFirstStart();
    }

    /**
     * With notifications disabled, a dialog offers the app's notification settings; with them
     * enabled, StayService is started instead, so it is not started while they are off or when the
     * user declines.
     */
    public void checkNotificationPermission() {
        if (!NotificationManagerCompat.from(CleanerApp.getContext()).areNotificationsEnabled()) {
            new AlertDialog.Builder(this).setIcon(R.mipmap.a3).setTitle(R.string.st).setMessage(R.string.sk).setPositiveButton(R.string.sl, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    // Each API range uses the extras its settings screen reads: API 26 and up the
                    // android.provider keys, API 21 to 25 "app_package" and "app_uid", KitKat the
                    // app details screen, and older versions the InstalledAppDetails activity.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("android.provider.extra.APP_PACKAGE", HomeActivity.this.getPackageName());
                        intent.putExtra("android.provider.extra.CHANNEL_ID", HomeActivity.this.getApplicationInfo().uid);
                    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("app_package", HomeActivity.this.getPackageName());
                        intent.putExtra("app_uid", HomeActivity.this.getApplicationInfo().uid);
                    } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setData(Uri.parse("package:" + HomeActivity.this.getPackageName()));
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", HomeActivity.this.getPackageName(), null));
                        } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            intent.setAction("android.intent.action.VIEW");
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", HomeActivity.this.getPackageName());
                        }
                    }
                    HomeActivity.this.startActivity(intent);
                }
            }).setNegativeButton(R.string.sj, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else {
            StayService.start(this);
        }
    }

    /**
     * Ignores a null context; the target follows the same "is_lock" rule as the Applock goto.
     */
    public void enterAppLock(Context context) {
        if (context != null) {
            Intent intent;
            if (PrefsManager.getInstance().getBoolean("is_lock", true)) {
                intent = new Intent(context, LockMasterAct.class);
            } else {
                intent = new Intent(context, LockDeleteSelfPasswordAct.class);
                intent.putExtra(LockDeleteSelfPasswordAct.EXTRA_LOCK_PACKAGE_NAME, "com.caltavik.smooth.sweet.cleaner");
                intent.putExtra(LockDeleteSelfPasswordAct.EXTRA_LOCK_FROM, LockDeleteSelfPasswordAct.LOCK_FROM_LOCK_MAIN_ACTIVITY);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Closing is intercepted. An open drawer is closed first, and the
     * exit guide replaces closing while it is due.
     */
    public void finish() {
        // Exceptions from the drawer check are swallowed so closing can still proceed.
        try {
            if (this.drawerLayout != null && this.drawerLayout.isDrawerOpen(Gravity.START)) {
                this.drawerLayout.closeDrawer(Gravity.START);
                return;
            }
        } catch (Exception unused) {
        }
        // While the exit guide can show, the opening interstitial is shown first if remote config
        // allows it and it has loaded, then the guide; the activity stays open.
        if (FeatureGuideManager.getInstance().canShowExitDialog()) {
            if (AppConfig.isMainInterEnabled() && InterstitialAdHelper.isLoaded(this, "i_open_interstitial")) {
                InterstitialAdHelper.show(this, "i_open_interstitial");
            }
            EventTracker.logEvent(this, "event_show_exit_guide");
            FeatureGuideManager.getInstance().showExitGuide(this);
            return;
        }
        // Clears the guide's dialogShowing flag before the activity really finishes.
        FeatureGuideManager.getInstance().dialogShowing = false;
        EventTracker.logEvent(this, "event_finish_main");
        super.finish();
    }

    public void handleFeedback() {
        // SENDTO with a mailto URI lets only mail apps answer; the chooser shows them with the
        // R.string.f4 title.
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "feedback@mail.example", null));
        startActivity(Intent.createChooser(intent, getString(R.string.f4)));
    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.O)
    public void installShortCut(Context context) {
        // Nothing is requested once two or more shortcuts are pinned, nor when the launcher cannot
        // pin.
        if (((ShortcutManager) context.getSystemService("shortcut")).getPinnedShortcuts().size() >= 2) {
            return;
        }
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setComponent(new ComponentName(getPackageName(), "com.caltavik.smooth.sweet.cleaner.alias.SplashActivityTwo"));
            IconCompat icon = IconCompat.createWithResource(context, R.mipmap.at);
            // The fixed shortcut id makes repeated requests refer to the same shortcut; the
            // immutable broadcast PendingIntent carries the result intent the launcher sends when
            // pinning succeeds.
            ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, "321").setIcon(icon).setShortLabel(context.getString(R.string.l3)).setIntent(intent).build();
            ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, PendingIntent.getBroadcast(context, 0, ShortcutManagerCompat.createShortcutResultIntent(context, shortcutInfo), PendingIntent.FLAG_IMMUTABLE).getIntentSender());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from the junk guide; the result code is ignored and the permission
        // is checked directly, so JunkCleanActivity opens whenever the permission is now held.
        if (requestCode == 2 && PermissionUtils.hasJunkCleanPermission(this)) {
            EventTracker.reportPermissionGranted(this);
            EventTracker.logValue("junk_permission_grant", "success");
            startActivity(new Intent(this, JunkCleanActivity.class));
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu includes the app-lock item R.id.aw that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.c, menu);
        return true;
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The drawer is closed after every tap, including ids not listed here, and the event is always
     * reported handled.
     */
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.mi:
                handleFeedback();
                break;
            case R.id.ml:
                // A failure to open the link, such as no app for the URI, is swallowed.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://links.example/menu")));
                    break;
                } catch (Exception unused) {
                    break;
                }
            case R.id.mm:
                if (!isFinishing()) {
                    showRateUs();
                    break;
                }
                break;
            case R.id.mn:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
        this.drawerLayout.closeDrawer(this.navigationView);
        return true;
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so getIntent() inside handleGotoIntent sees this new intent.
        setIntent(intent);
        handleGotoIntent(intent);
    }

    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // android.R.id.home is the toolbar's drawer icon. It toggles the drawer and
        // consumes the event.
        if (itemId == android.R.id.home) {
            if (this.drawerLayout.isDrawerOpen(this.navigationView)) {
                this.drawerLayout.closeDrawer(this.navigationView);
            } else {
                this.drawerLayout.openDrawer(this.navigationView);
            }
            return true;
        }
        // The app-lock item logs a click and opens the lock screen, then still falls through to
        // super.
        if (itemId == R.id.aw) {
            EventTracker.logEvent(this, "applockscreen_click");
            enterAppLock(this);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @SuppressLint({"NeedOnRequestPermissionsResult"})
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        // Storage results go to PermissionHelper first. Then, whatever the request code, a
        // StoragePermissionGrantedEvent is posted on the default EventBus when the first
        // permission is write-storage and its first result is granted. Exceptions are swallowed.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            PermissionHelper.onStoragePermissionResult(this, requestCode, grantResults);
            if (permissions.length > 0) {
                String permission = permissions[0];
                char c = 65535;
                // This is a string-switch pattern, and only the first requested permission is
                // examined.
                if (permission.hashCode() == 1365911975 && permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    c = 0;
                }
                if (c == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EventBus.getDefault().post(new StoragePermissionGrantedEvent());
                }
            }
        } catch (Exception unused) {
        }
    }

    protected void onStart() {
        super.onStart();
        // Runs on each start: if write-storage is already held ensurePermission is called,
        // otherwise the system request with code 0 is shown, so after a denial it is asked again
        // on the next start.
        PermissionHelper.requestStoragePermission(this);
    }

    public void showRateUs() {
        // Posted to the handler so the dialog opens after the current callback; isFinishing is
        // checked again when it runs, since the activity may close in between.
        this.handler.post(new Runnable() {
            public void run() {
                if (!HomeActivity.this.isFinishing()) {
                    RateUsDialog.newInstance().show(HomeActivity.this.getSupportFragmentManager(), "show_rate_us");
                }
            }
        });
    }
}
