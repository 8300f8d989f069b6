package com.caltavik.clean.app.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltavik.clean.CleanerApp;
import com.caltavik.clean.ads.InterstitialAdHelper;
import com.caltavik.clean.ads.NativeAdLoader;
import com.caltavik.clean.app.service.StayService;
import com.caltavik.clean.app.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.caltavik.clean.app.ui.applock.gui.LockMasterAct;
import com.caltavik.clean.app.ui.base.BaseActivity;
import com.caltavik.clean.app.ui.boost.BoostActivity;
import com.caltavik.clean.app.ui.cool.CoolActivity;
import com.caltavik.clean.app.ui.junkclean.JunkCleanActivity;
import com.caltavik.clean.app.ui.main.event.DelayedRefreshEvent;
import com.caltavik.clean.app.ui.main.event.StoragePermissionGrantedEvent;
import com.caltavik.clean.app.ui.main.view.AdvancedFragment;
import com.caltavik.clean.app.ui.main.view.BottomNavigationBar;
import com.caltavik.clean.app.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.caltavik.clean.app.ui.permissionguide.JunkGuideActivity;
import com.caltavik.clean.app.ui.permissionguide.NotificationGuideActivity;
import com.caltavik.clean.app.ui.privatePhoto.ui.SafePhotoHomeActivity;
import com.caltavik.clean.app.ui.saver.SaverActivity;
import com.caltavik.clean.app.ui.settings.SettingsActivity;
import com.caltavik.clean.data.settings.AppSettings;
import com.caltavik.clean.guide.FeatureGuideManager;
import com.caltavik.clean.feature.common.shortcut.ShortcutHelper;
import com.caltavik.clean.utils.NotificationCheckUtils;
import com.caltavik.clean.utils.PermissionUtils;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.clean.utils.analytics.EventTracker;
import com.caltavik.clean.utils.firebase.AppConfig;
import com.caltavik.clean.utils.log.Logger;
import com.caltavik.clean.view.HomeFragment;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements DrawerLayout.DrawerListener {

   @BindView(R.id.a1r)
   ViewPager viewPager;

   @BindView(R.id.dm)
   BottomNavigationBar bottomNavigationBar;

   /**
    * These steps run only on a plain launch, not when the intent carries an entry_point extra. The
    * default launcher entry is switched off before the alias is switched on, and the shortcut that
    * follows points at the alias.
    */
   private void handleStartupChecks() {

      if (!getIntent().hasExtra("entry_point")) {

         if (ShortcutHelper.isHideIconEnabled(AppConfig.getHideAppIconConfig())) {
            ShortcutHelper.disableDefaultLauncher(this);
            ShortcutHelper.enableAliasLauncher(this);
            createShortcut();
         }

         if (NotificationCheckUtils.shouldCheckNotification()) {
            checkNotificationPermission();
         }
         // The interstitial is shown only when the app lock guide is not shown, so a first-day
         // user without app lock sees the guide instead of the ad.
         if (FeatureGuideManager.getInstance()
             .shouldShowFirstDayGuide() && !PrefsManager.getInstance().getBoolean("app_lock_state")) {
            FeatureGuideManager.getInstance()
                .showAppLockGuide(this);
         } else {
            InterstitialAdHelper.show(this, "i_open_interstitial");
         }
      }
      // This runs on every start, whatever the entry point. On versions below 26 the alias entry
      // is enabled again, and any failure here is ignored.
      if (ShortcutHelper.isHideIconEnabled(AppConfig.getHideAppIconConfig())) {
         try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
               ShortcutHelper.enableAliasLauncher(this);
            }
         } catch (Exception ignored) {
         }
      }
      showFirstStartBanner();
   }

   /**
    * handleGotoIntent runs last, once the pager and the bottom bar are bound and set up.
    */
   private void initViews(Bundle savedInstanceState) {

      setContentView(R.layout.af);

      ButterKnife.bind(this);

      setStatusBarColor(getResources().getColor(R.color.al));
      bottomNavigationBar.setVisibility(View.VISIBLE);

      // getCount is 2, so only positions 0 and 1 are ever requested and the null return is not
      // reached.
      viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
         public Fragment getItem(int position) {
            if (position == 0) {
               return HomeFragment.newInstance();
            } else if (position == 1) {
               return AdvancedFragment.newInstance();
            }
            return null;
         }

         public int getCount() {
            return 2;
         }
      });
      // With only two pages, this keeps both fragments alive while switching tabs.
      viewPager.setOffscreenPageLimit(2);
      // The four arrays line up by index, one entry per tab. The red dot on the second tab shows
      // until the advanced page has been visited.
      bottomNavigationBar.setupItems(new int[]{R.string.hq, R.string.hs},
          new int[]{R.drawable.sj, R.drawable.sl},
          new int[]{R.drawable.sk, R.drawable.sm},
          new boolean[]{false, !AppSettings.getInstance()
              .isAdvancedPageVisited()});
      // The bar listens to the pager, so swiping also moves the selected tab.
      viewPager.addOnPageChangeListener(bottomNavigationBar);
      if (!AppSettings.getInstance()
          .isAdvancedPageVisited()) {
         // This listener is added only while the advanced page is unvisited. Selecting page 1
         // saves the visited flag and hides that tab's dot.
         viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
               if (position == 1) {
                  AppSettings.getInstance()
                      .setAdvancedPageVisited(true);
                  bottomNavigationBar.setRedDotVisibility(position, false);
               }
            }
         });
      }
      bottomNavigationBar.setOnItemSelectedListener(new BottomNavigationBar.OnItemSelectedListener() {

         @Override
         public void onItemSelected(int position) {
            viewPager.setCurrentItem(position, true);
            switchCleanStatusColor(position);
         }
      });
      // The tab index saved in onSaveInstanceState under the same key is restored here; the
      // default is the first tab.
      if (savedInstanceState != null) {
         int position = savedInstanceState.getInt("selected_fragment_item", 0);
         bottomNavigationBar.setSelectedItem(position);
      }
      handleGotoIntent(getIntent());
   }

   /**
    * Logs "on" or "off" for the notification setting; any failure is ignored so startup goes on.
    */
   private void reportNotificationStatus() {

      try {

         EventTracker.logEventWithValue(this, "notification_enable",
             NotificationManagerCompat.from(this)
                 .areNotificationsEnabled() ? "on" : "off");
      } catch (Exception ignored) {
      }
   }

   private void setStatusBarColor(int color) {

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         Window window = getWindow();
         window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         window.setStatusBarColor(color);
      }
   }

   /**
    * The colour does not depend on position; every tab gets the same one.
    */
   private void switchCleanStatusColor(int position) {

      setStatusBarColor(getResources().getColor(R.color.bd));
   }

   private void createShortcut() {

      AppSettings settings = AppSettings.getInstance();
      // Runs at most once. The created flag is set before the request is made, so a failed or
      // declined request is not tried again.
      if (!settings.shouldCreateShortcut() || settings.isShortcutCreated()) {
         return;
      }

      settings.setShortcutCreated(true);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         installShortCut(this);
      } else {
         //创建一个桌面快捷
         Intent shortcutIntent = new Intent();
         //设置快捷键关联类，开发者可以自己设置需要添加快捷方式的 activity
         ComponentName comp = new ComponentName(getPackageName(),
             "com.caltavik.smooth.sweet.cleaner.alias.SplashActivityTwo");
         // The shortcut opens the alias activity in a new task, clearing anything above it and
         // with no animation.
         shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
         shortcutIntent.setAction(Intent.ACTION_VIEW);
         shortcutIntent.setComponent(comp);
         //创建快捷方式，并配置参数
         Intent shortcut = new Intent();
         //设置所需的 Intent（安装快捷方式后，点击会进入上面配置的 activity）
         shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

         //设置快捷方式的标题
         shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
             getResources().getString(R.string.l3));
         //设置快捷方式的图标
         shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
             Intent.ShortcutIconResource.fromContext(this,
                 R.mipmap.at));
         shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
         // The launcher is allowed to add a second copy.
         shortcut.putExtra("duplicate", true);
         //发送生成快捷方式的广播，桌面程序接收到该广播后会创建一个新的快捷方式到桌面。
         sendBroadcast(shortcut);
      }
   }

   /**
    * The incoming intent is reused by changing its target class, so its extras reach the target
    * activity. Applock is the exception: it builds a new intent and drops the incoming extras.
    */
   private void handleGotoIntent(Intent intent) {

      String gotoActivity = null;
      if (intent.hasExtra("intent_goto")) {
         gotoActivity = intent.getStringExtra("intent_goto");
         Logger.debug("HMActivity", "check go to:" + gotoActivity);
      }

      // 是快捷启动，就在这里处理
      if (TextUtils.isEmpty(gotoActivity)) {
         // A missing or empty intent_goto means there is nothing to open.
         return;
      } else {

         switch (gotoActivity) {
            case "Boost": {
               intent.setClass(this, BoostActivity.class);
               break;
            }

            case "Cooler": {
               intent.setClass(this, CoolActivity.class);
               break;
            }
            case "Setting": {
               intent.setClass(this, SettingsActivity.class);
               break;
            }
            case "Clean": {
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !PermissionUtils.hasJunkCleanPermission(this)) {
                  intent.setClass(this, JunkGuideActivity.class);
                  // Request code 2 is checked in onActivityResult to log the permission grant.
                  startActivityForResult(intent, 2);
                  return;
               } else {
                  intent.setClass(this, JunkCleanActivity.class);
                  break;
               }
            }

            case "BatterySaver": {
               intent.setClass(this, SaverActivity.class);
               break;
            }
            case "Applock": {
               // 是否起用应用锁
               if (PrefsManager.getInstance()
                   .getBoolean("is_lock", true)) {
                  intent = new Intent(this, LockMasterAct.class);
               } else {

                  intent = new Intent(this, LockDeleteSelfPasswordAct.class);
                  intent.putExtra(LockDeleteSelfPasswordAct.EXTRA_LOCK_PACKAGE_NAME, "com.caltavik.smooth.sweet.cleaner");
                  intent.putExtra(LockDeleteSelfPasswordAct.EXTRA_LOCK_FROM, LockDeleteSelfPasswordAct.LOCK_FROM_LOCK_MAIN_ACTIVITY);
               }
            }
            break;
            case "SafePhoto": {
               intent.setClass(this, SafePhotoHomeActivity.class);
               break;
            }
            case "NotificationCleaner": {

               // getIntent() holds the latest intent because onNewIntent calls setIntent before it
               // gets here.
               if (getIntent().hasExtra("entry_point") && getIntent().getStringExtra("entry_point")
                   .equalsIgnoreCase("junk_notification_cleaner")) {
                  EventTracker.logEvent(this, "notification_clear_click");
               }
               if (!PermissionUtils.hasNotificationAccess(this)) {
                  Intent intentGuide = new Intent(this, NotificationGuideActivity.class);
                  // Without notification access the guide opens, and the cleaner is not started.
                  startActivityForResult(intentGuide, 0);
                  return;
               } else {
                  intent.setClass(this, NotificationCleanerActivity.class);
                  break;
               }
            }
            default:

               // Unknown targets are ignored and nothing is started.
               return;
         }
      }

      startActivity(intent);
      overridePendingTransition(R.anim.a5, android.R.anim.fade_out);
   }

   private void showFirstStartBanner() {

      // The first-start flag is cleared before the ad loads, so the load is tried at most once
      // even if it throws.
      try {

         if (PrefsManager.getInstance()
             .getBoolean("pref_first_start_up", true)) {

            PrefsManager.getInstance()
                .putBoolean("pref_first_start_up", false);
            NativeAdLoader.load(this, null, "native_exit_banner", 1, null);
         }
      } catch (Exception ignored) {
      }
   }

   /**
    * When notifications are off, a dialog sends the user to system settings. The service is
    * started only when they are already on.
    */
   public void checkNotificationPermission() {

      if (!NotificationManagerCompat.from(CleanerApp.getContext())
          .areNotificationsEnabled()) {
         AlertDialog dialog =
             new AlertDialog.Builder(this)
                 .setIcon(R.mipmap.a3)
                 .setTitle(R.string.st)
                 .setMessage(R.string.sk)
                 .setPositiveButton(R.string.sl, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       Intent intent = new Intent();

                       // Each range uses the extras or screen its own platform version expects.
                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                          // android 8.0引导
                          intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                          intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                          intent.putExtra("android.provider.extra.CHANNEL_ID",
                              getApplicationInfo().uid);
                       } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                          // android 5.0-7.1
                          intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                          intent.putExtra("app_package", getPackageName());
                          intent.putExtra("app_uid", getApplicationInfo().uid);
                       } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                          intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                          intent.addCategory(Intent.CATEGORY_DEFAULT);
                          intent.setData(Uri.parse("package:" + getPackageName()));
                       } else {
                          // This branch runs for SDK 20 and SDK 18 or lower. Version 20 gets the
                          // app details screen; 18 and below get the old settings activity.
                          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                             intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");

                             intent.setData(
                                 Uri.fromParts("package", getPackageName(), null));
                          } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                             intent.setAction(Intent.ACTION_VIEW);
                             intent.setClassName("com.android.settings",
                                 "com.android.settings.InstalledAppDetails");
                             intent.putExtra("com.android.settings.ApplicationPkgName",
                                 getPackageName());
                          }
                       }
                       startActivity(intent);
                    }
                 })
                 .setNegativeButton(R.string.sj, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                    }
                 })
                 .create();
         dialog.show();
      } else {

         StayService.start(this);
      }
   }

   /**
    * While the exit dialog can be shown, the activity is not finished; the exit guide is shown
    * instead. The interstitial is shown only when it is enabled and already loaded.
    */
   @Override
   public void finish() {

      if (FeatureGuideManager.getInstance()
          .canShowExitDialog()) {
         if (AppConfig.isMainInterEnabled() && InterstitialAdHelper.isLoaded(this,
             "i_open_interstitial")) {
            InterstitialAdHelper.show(this, "i_open_interstitial");
         }
         EventTracker.logEvent(this, "event_show_exit_guide");
         FeatureGuideManager.getInstance()
             .showExitGuide(this);
      } else {
         // The dialog flag is reset before the activity really finishes.
         FeatureGuideManager.getInstance().dialogShowing = false;
         EventTracker.logEvent(this, "event_finish_main");
         super.finish();
      }
   }

   /**
    * Only called on version 26 and above. Nothing is requested once two or more pinned shortcuts
    * exist, or when the launcher cannot pin.
    */
   @RequiresApi(api = Build.VERSION_CODES.O)
   public void installShortCut(Context context) {

      ShortcutManager shortcutManager =
          (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
      // 判断是否已有图钉快捷方式：
      List<ShortcutInfo> list = shortcutManager.getPinnedShortcuts();
      if (list.size() >= 2) {

         return;
      }

      // 先判断是否支持队列固定功能（如支持则直接添加快捷方式）
      if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
         Intent intent1 = new Intent();
         ComponentName comp = new ComponentName(getPackageName(),
             "com.caltavik.smooth.sweet.cleaner.alias.SplashActivityTwo");
         intent1.setAction(Intent.ACTION_VIEW);
         intent1.setComponent(comp);

         // A fixed id makes every request refer to the same shortcut.
         ShortcutInfoCompat shortcutInfo =
             new ShortcutInfoCompat.Builder(context,
                 "321")

                 .setIcon(IconCompat.createWithResource(context, R.mipmap.at))
                 .setShortLabel(context.getString(R.string.l3))
                 .setIntent(intent1)
                 .build();
         Intent shortcutInfoIntent =
             ShortcutManagerCompat.createShortcutResultIntent(context,
                 shortcutInfo);
         PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0,
             shortcutInfoIntent, PendingIntent.FLAG_IMMUTABLE);
         ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo,
             shortcutCallbackIntent.getIntentSender());
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {

      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 2 && PermissionUtils.hasJunkCleanPermission(this)) {
         EventTracker.reportPermissionGranted(this);
         EventTracker.logValue("junk_permission_grant", "success");
         EventBus.getDefault().post(new DelayedRefreshEvent());
      }
   }

   @Override
   public void onBackPressed() {

      // Back returns to the first tab before it leaves the activity.
      if (bottomNavigationBar.getSelectedItemIndex() != 0) {

         bottomNavigationBar.setSelectedItem(0);
      } else {

         // finish() directly: from Android 12 the platform's Back moves a launcher task's root
         // to the back instead of calling finish(), which is where the exit dialog is shown.
         finish();
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);
      EventTracker.logEvent(this, "open_app");
      reportNotificationStatus();
      initViews(savedInstanceState);
      handleStartupChecks();
   }

   @Override
   protected void onDestroy() {

      super.onDestroy();
   }

   @Override
   protected void onNewIntent(Intent intent) {

      super.onNewIntent(intent);
      // Storing the new intent keeps later getIntent() calls in handleGotoIntent in step with it.
      setIntent(intent);
      handleGotoIntent(intent);
   }

   @SuppressLint("NeedOnRequestPermissionsResult")
   @Override
   public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
       @NonNull int[] grantResults) {

      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      try {

         MainPermissionHelper.onPermissionResult(this, requestCode, grantResults);
         if (permissions.length > 0) {
            // Only the first permission is checked. MainPermissionHelper puts storage first in its
            // request, so grantResults[0] belongs to it. Exceptions are swallowed so a bad result
            // cannot crash the activity.
            switch (permissions[0]) {
               case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                  if (grantResults.length > 0
                      && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                     EventBus.getDefault()
                         .post(new StoragePermissionGrantedEvent());
                  }
                  break;
               default:
                  break;
            }
         }
      } catch (Exception ignore) {
      }
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {

      // Read back in initViews to restore the selected tab.
      outState.putInt("selected_fragment_item",
          bottomNavigationBar.getSelectedItemIndex());
      super.onSaveInstanceState(outState);
   }

   @Override
   protected void onStart() {

      super.onStart();

      // Runs on every start, so a denied permission is asked for again each time the activity
      // comes back.
      MainPermissionHelper.ensurePermissionGranted(this);
   }

   public void ensurePermission() {

   }

   @Override
   public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

   }

   @Override
   public void onDrawerOpened(@NonNull View drawerView) {

   }

   @Override
   public void onDrawerClosed(@NonNull View drawerView) {

   }

   @Override
   public void onDrawerStateChanged(int newState) {

   }
}
