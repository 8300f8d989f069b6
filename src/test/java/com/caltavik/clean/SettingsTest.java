/*
 * Drives the settings screen, the About and privacy pages, the resident service's notification,
 * and the install and uninstall dialogs through Robolectric. Most tests begin with launch, which
 * builds MainActivity and then the StayService it asks for, since Robolectric records a started
 * service without running it. The started helper walks the app's queue of started activities and
 * drops every intent before the one it seeks, so each lookup also clears earlier starts. Settings
 * are changed through SettingsFragment's preference objects and read back from a freshly opened
 * screen to show that they persist.
 */
package com.caltavik.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.SwitchPreferenceCompat;

import com.caltavik.clean.app.service.NotificationCleanService;
import com.caltavik.clean.app.service.StayService;
import com.caltavik.clean.app.ui.applock.gui.LockMasterAct;
import com.caltavik.clean.app.ui.appsListener.ui.CommonDialogActivity;
import com.caltavik.clean.app.ui.appsListener.ui.InstallDialogFragment;
import com.caltavik.clean.app.ui.appsListener.ui.UninstallDialogFragment;
import com.caltavik.clean.app.ui.junkclean.JunkCleanActivity;
import com.caltavik.clean.app.ui.main.MainActivity;
import com.caltavik.clean.app.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.caltavik.clean.app.ui.settings.AboutActivity;
import com.caltavik.clean.app.ui.settings.PrivacyActivity;
import com.caltavik.clean.app.ui.settings.SettingsActivity;
import com.caltavik.clean.app.ui.settings.SettingsFragment;
import com.caltavik.clean.app.ui.splash.SplashSActivity;
import com.caltavik.clean.utils.PermissionUtils;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.smooth.sweet.cleaner.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Settings and their effects, About and the privacy page, the resident service that MainActivity
 * starts with its notification, and the install and uninstall dialogs its receiver opens.
 */
public class SettingsTest extends AppTest {
    /**
     * Set by launch, and used by settings to reach the settings screen.
     */
    private MainActivity main;

    /** A plain launch: MainActivity's start-up check starts StayService, created as the system would. */
    private void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(StayService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records the service intent, so the service is created and started here
        // by hand. It posts the notification the tests count.
        Robolectric.buildService(StayService.class, service).create().startCommand(0, 1);
        // Drops the starts made during launch, so later lookups see only new ones.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    private Intent started(Class<?> type) {
        // Skips and discards every start that does not match. Returns null once the queue is
        // empty, which the tests use to assert that nothing opened.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    private int notifications() {
        // Counts the notifications the shadow holds as currently posted.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size();
    }

    private SettingsFragment settings() {
        ((ViewGroup) main.findViewById(R.id.dm)).getChildAt(1).performClick();
        idle();
        main.findViewById(R.id.b7).performClick();
        // The settings screen is built from the very intent the click started, so it gets the
        // extras the app sent.
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, started(SettingsActivity.class))
                .setup().get();
        idle();
        // The fragment is looked up by the tag the activity adds it with.
        return (SettingsFragment) screen.getSupportFragmentManager().findFragmentByTag("MySettingFragment");
    }

    private void packageBroadcast(String action, String pkg) {
        // The data URI carries the package name in the package: scheme, as the system's package
        // broadcasts do.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        idle();
    }

    /** The dialog the receiver opened; its button leads through SplashSActivity to MainActivity. */
    private Intent pressDialogButton(Intent dialog, String tag) {
        // The host activity is built from the intent the receiver started and shows the dialog
        // fragment looked up by tag.
        CommonDialogActivity host = Robolectric.buildActivity(CommonDialogActivity.class, dialog).setup().get();
        idle();
        DialogFragment fragment = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(fragment.getDialog().isShowing());
        fragment.getDialog().findViewById(R.id.e0).performClick();
        assertTrue(host.isFinishing());
        Intent splash = started(SplashSActivity.class);
        // The splash is only built here; after 500 ms of looper time it has started MainActivity.
        Robolectric.buildActivity(SplashSActivity.class, splash).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent toMain = started(MainActivity.class);
        assertNotNull(toMain);
        // The splash leaves once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(started(MainActivity.class));
        // MainActivity is built from that intent so the caller can then look for the screen it
        // opens.
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        idle();
        return toMain;
    }

    @After
    public void revokeNotificationAccess() {
        // Runs after every test so that notification access granted in one test does not reach the
        // next; the check then runs once against the cleared setting.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        PermissionUtils.hasNotificationAccess(app);
    }

    @Test
    public void residentServiceNotificationOpensTheNotificationCleaner() throws Exception {
        // Listing the service's flattened component in this secure setting grants it notification
        // listener access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationCleanService.class).flattenToString());
        launch();
        // One notification, posted by the resident service.
        assertEquals(1, notifications());
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // Sending the content intent, as a tap would, starts MainActivity with the entry point
        // extra.
        notification.contentIntent.send();
        Intent tap = started(MainActivity.class);
        assertEquals("junk_notification_cleaner", tap.getStringExtra("entry_point"));
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        // Building MainActivity from that intent makes it open the notification cleaner.
        assertNotNull(started(NotificationCleanerActivity.class));
    }

    @Test
    public void settingsAreKeptAcrossRestartsAndTakeEffect() {
        launch();
        SettingsFragment settings = settings();
        // Turning this switch off removes the resident notification.
        settings.<SwitchPreferenceCompat>findPreference("enable_notification").performClick();
        idle();
        assertEquals(0, notifications());

        ListPreference level = settings.findPreference("shake_level_setting");
        // The level list is shown only while shake boost is on.
        assertFalse(level.isVisible());
        settings.<SwitchPreferenceCompat>findPreference("shake_boost_enable").performClick();
        assertTrue(level.isVisible());
        level.setValue("2");
        // The value "2" shows "High" as its summary.
        assertEquals("High", level.getSummary().toString());
        // These two switches start on, so one click each turns them off, as checked below.
        settings.<SwitchPreferenceCompat>findPreference("install_applock_enable").performClick();
        settings.<SwitchPreferenceCompat>findPreference("uninstall_clean_enable").performClick();
        settings.<ListPreference>findPreference("temp_unit").setValue("1");

        // A new screen shows what was chosen.
        settings = settings();
        assertFalse(settings.<SwitchPreferenceCompat>findPreference("enable_notification").isChecked());
        assertTrue(settings.<SwitchPreferenceCompat>findPreference("shake_boost_enable").isChecked());
        assertTrue(settings.findPreference("shake_level_setting").isVisible());
        assertEquals("2", settings.<ListPreference>findPreference("shake_level_setting").getValue());
        assertFalse(settings.<SwitchPreferenceCompat>findPreference("install_applock_enable").isChecked());
        assertFalse(settings.<SwitchPreferenceCompat>findPreference("uninstall_clean_enable").isChecked());
        assertEquals("1", settings.<ListPreference>findPreference("temp_unit").getValue());

        // With both switches off, installs and removals open no dialog.
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.x.game");
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.x.game");
        // Both broadcasts pass through started, which returns null: no dialog host was started.
        assertNull(started(CommonDialogActivity.class));

        settings.<SwitchPreferenceCompat>findPreference("enable_notification").performClick();
        idle();
        // Turning the switch back on posts the notification again.
        assertEquals(1, notifications());
    }

    @Test
    public void aboutAndPrivacyPagesOpenFromSettings() {
        launch();
        SettingsFragment settings = settings();
        settings.findPreference("key_about_us").performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(AboutActivity.class)).setup().get();
        // The About page shows the version name.
        assertEquals("1.0.1", ((TextView) about.findViewById(R.id.a1p)).getText().toString());
        about.findViewById(R.id.u1).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link button on About opens the privacy policy in a browser.
        assertEquals("https://policy.example/privacy", browser.getDataString());

        settings.findPreference("key_privacy").performClick();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, started(PrivacyActivity.class))
                .setup().get();
        WebView page = privacy.findViewById(R.id.a20);
        // The privacy page loads that same address into its WebView.
        assertEquals("https://policy.example/privacy", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void appDialogsMadeWhileTheirHostFinishesDoNotCrash() {
        CommonDialogActivity host = Robolectric.buildActivity(CommonDialogActivity.class).setup().get();
        // The host is finished before the dialogs are shown; the test passes if idling throws
        // nothing.
        host.finish();
        InstallDialogFragment.newInstance("X Game").show(host.getSupportFragmentManager(), "dialog_install");
        UninstallDialogFragment.newInstance("X Game").show(host.getSupportFragmentManager(), "dialog_uninstall");
        idle();
        assertTrue(host.isFinishing());
    }

    @Test
    public void installAndUninstallDialogsLeadToAppLockAndJunkClean() {
        // Privacy consent and usage access are given up front, before the app reacts to any
        // package broadcast.
        PrefsManager.getInstance().putBoolean("is_privacy_agreed", true);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        launch();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.x.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.x.game";
        info.applicationInfo.nonLocalizedLabel = "X Game";
        // The package is installed in the shadow package manager before the broadcast, so its
        // label can be read as the app name.
        shadowOf(app.getPackageManager()).installPackage(info);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.x.game");
        Intent dialog = started(CommonDialogActivity.class);
        assertEquals("X Game", dialog.getStringExtra("extra_app_name"));
        // Through the splash, the install button leads to a MainActivity intent with goto
        // "Applock", which opens the app lock screen.
        assertEquals("Applock", pressDialogButton(dialog, "dialog_install").getStringExtra("intent_goto"));
        assertNotNull(started(LockMasterAct.class));

        // The package is removed before its broadcast, in the order the system uses.
        shadowOf(app.getPackageManager()).removePackage("com.x.game");
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.x.game");
        // The uninstall button gives "Clean", which opens junk clean.
        assertEquals("Clean", pressDialogButton(started(CommonDialogActivity.class), "dialog_uninstall")
                .getStringExtra("intent_goto"));
        assertNotNull(started(JunkCleanActivity.class));

        // An update of an installed app opens nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.x.game"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        idle();
        assertNull(started(CommonDialogActivity.class));
    }
}
