/*
 * Drives the app's start path through Robolectric. It covers the splash with its consent or
 * version fragment, and the hand-off to MainActivity with an intent_goto extra. It also covers
 * MainActivity's pager and bottom bar, which are kept in step, the router that turns intent_goto
 * into an activity start, and the permission, notification and launcher-icon work MainActivity
 * does on start. Each test builds its own activities and reads the outcome from Robolectric
 * shadows, the PrefsManager singleton, the JunkScanManager singleton and the package manager. The
 * inherited idle() drains the main looper after each step that posts work, so assertions see its
 * effects.
 */
package com.caltavik.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.caltavik.clean.app.ui.boost.BoostActivity;
import com.caltavik.clean.app.ui.cool.CoolActivity;
import com.caltavik.clean.app.ui.junkclean.JunkCleanActivity;
import com.caltavik.clean.app.ui.main.MainActivity;
import com.caltavik.clean.app.ui.main.view.BottomNavigationBar;
import com.caltavik.clean.app.ui.permissionguide.NotificationGuideActivity;
import com.caltavik.clean.app.ui.privatePhoto.ui.SafePhotoHomeActivity;
import com.caltavik.clean.app.ui.saver.SaverActivity;
import com.caltavik.clean.app.ui.settings.SettingsActivity;
import com.caltavik.clean.app.ui.splash.AppVersionFragment;
import com.caltavik.clean.app.ui.splash.PrivacyConsentFragment;
import com.caltavik.clean.app.ui.splash.SplashActivity;
import com.caltavik.clean.core.junk.JunkScanManager;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.smooth.sweet.cleaner.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The start: splash, consent, the main screen's tabs, the intent_goto router and the start-up
 * checks.
 */
public class StartTest extends AppTest {
    /**
     * Walks MainActivity through create, start, postCreate, resume and visible, handing the same
     * saved state to create and postCreate as a restore would. It then drains the main looper so
     * work posted during start-up has run before any assertion. The controller is returned so a
     * test can save state or deliver new intents to the same instance.
     */
    private ActivityController<MainActivity> main(Intent intent, Bundle state) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        controller.create(state).start().postCreate(state).resume().visible();
        idle();
        return controller;
    }

    /**
     * For tests that need only the activity and never touch its controller again.
     */
    private MainActivity startMain(Intent intent, Bundle state) {
        return main(intent, state).get();
    }

    @Test
    public void firstRunShowsConsentAndContinueOpensMain() {
        // setup() runs the whole lifecycle; with is_privacy_agreed not yet stored, the splash puts
        // PrivacyConsentFragment into container t0.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.t0) instanceof PrivacyConsentFragment);
        Button next = splash.findViewById(R.id.n7);
        assertTrue(next.isEnabled());
        int enabledText = next.getCurrentTextColor();
        // Clicking er toggles the Continue button n7. This first click turns it off, and the
        // second click below turns it back on so Continue can be pressed.
        splash.findViewById(R.id.er).performClick();
        assertFalse(next.isEnabled());
        // Disabled, the button is drawn differently.
        assertNotEquals(enabledText, next.getCurrentTextColor());
        splash.findViewById(R.id.er).performClick();
        // Continue stores the agreement flag, starts MainActivity with intent_goto set to Splash
        // and finishes the splash.
        next.performClick();

        assertTrue(PrefsManager.getInstance().getBoolean("is_privacy_agreed"));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Splash is a goto value that the router in MainActivity answers with no start, as
        // gotoRouterOpensEachTarget checks at its end.
        assertEquals("Splash", started.getStringExtra("intent_goto"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunShowsVersionAndForwardsGotoAfterThreeSeconds() {
        PrefsManager.getInstance().putBoolean("is_privacy_agreed", true);
        // Here intent_goto arrives as a query parameter of the launch URI, not as an extra, so the
        // splash has to take it from the data and pass it on as an extra.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("cleaner://open?intent_goto=Boost"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idle();
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.t0) instanceof AppVersionFragment);
        // Nothing is started before the delay has elapsed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Back is swallowed on the splash unless the remote config allows it.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        // Advances the paused main looper by three seconds of clock time, firing the delayed
        // hand-off to MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Boost", started.getStringExtra("intent_goto"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainShowsTwoTabsKeptInStepWithThePager() {
        ActivityController<MainActivity> controller = main(new Intent(app, MainActivity.class), null);
        MainActivity main = controller.get();
        // The pager a1r and the bar dm are the two views that must stay in step; the pager's
        // adapter holds exactly two pages.
        ViewPager pager = main.findViewById(R.id.a1r);
        BottomNavigationBar bar = main.findViewById(R.id.dm);
        assertEquals(2, pager.getAdapter().getCount());

        // The advanced tab shows its red dot until it is visited, and not on the next start.
        View dot = ((View) bar.getChildAt(1)).findViewById(R.id.oe);
        assertEquals(View.VISIBLE, dot.getVisibility());
        ((View) bar.getChildAt(1)).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, dot.getVisibility());

        // A page change made on the pager alone must reach the bar's selection, so the link works
        // in both directions.
        pager.setCurrentItem(0);
        idle();
        assertEquals(0, bar.getSelectedItemIndex());

        // Item 1 is selected on the bar before saving, so the restored instance must bring back
        // index 1 rather than start at 0.
        bar.setSelectedItem(1);
        idle();
        Bundle state = new Bundle();
        // The Bundle filled here is fed to a new MainActivity through create and postCreate by
        // main().
        controller.saveInstanceState(state);
        MainActivity again = startMain(new Intent(app, MainActivity.class), state);
        BottomNavigationBar againBar = again.findViewById(R.id.dm);
        assertEquals(1, againBar.getSelectedItemIndex());
        assertEquals(View.GONE, ((View) againBar.getChildAt(1)).findViewById(R.id.oe).getVisibility());

        // Back from the second tab goes to the first.
        again.onBackPressed();
        idle();
        assertEquals(0, againBar.getSelectedItemIndex());
        assertFalse(again.isFinishing());
    }

    @Test
    public void aBarSetUpWithNoSelectionSelectsTheTappedOrSwipedItem() {
        // Builds a bar outside any activity from two titles, the same icon array for both icon
        // arguments, an all-false flag array and -1 for the initial selection.
        int[] titles = {R.string.hq, R.string.hs};
        int[] icons = {R.drawable.sj, R.drawable.sl};
        BottomNavigationBar bar = new BottomNavigationBar(app, null);
        bar.setupItems(titles, icons, icons, new boolean[]{false, false}, -1);
        // A tap on the second child must select index 1 even though nothing was selected before.
        bar.getChildAt(1).performClick();
        assertEquals(1, bar.getSelectedItemIndex());
        // Set up again with -1 before testing the swipe path, which reaches the bar only through
        // onPageSelected.
        bar.setupItems(titles, icons, icons, new boolean[]{false, false}, -1);
        bar.onPageSelected(0);
        assertEquals(0, bar.getSelectedItemIndex());
    }

    @Test
    public void gotoRouterOpensEachTarget() {
        // targets and expected are parallel arrays: goto value i must start activity i. For
        // example, targets[4], BatterySaver, must start SaverActivity.
        String[] targets = {"Boost", "Cooler", "Setting", "Clean", "BatterySaver", "SafePhoto", "NotificationCleaner"};
        Class<?>[] expected = {BoostActivity.class, CoolActivity.class, SettingsActivity.class,
                JunkCleanActivity.class, SaverActivity.class, SafePhotoHomeActivity.class,
                NotificationGuideActivity.class};
        // The launch intent carries an entry_point extra but no intent_goto, so routing is
        // exercised only through the new intents below.
        ActivityController<MainActivity> controller =
                main(new Intent(app, MainActivity.class).putExtra("entry_point", "test"), null);
        MainActivity main = controller.get();
        // Drops one activity start made during start-up, if any, so each loop pass reads only the
        // start caused by its own intent.
        shadowOf(main).getNextStartedActivity();
        for (int i = 0; i < targets.length; i++) {
            // newIntent reaches the running instance through onNewIntent, so routing has to work
            // on an already open main screen and not only at creation.
            controller.newIntent(new Intent(app, MainActivity.class).putExtra("intent_goto", targets[i]));
            Intent started = shadowOf(main).getNextStartedActivity();
            // The goto value is the failure message, naming which route broke.
            assertEquals(targets[i], expected[i].getName(), started.getComponent().getClassName());
        }
        // Splash, the value the consent screen sends, must start nothing.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("intent_goto", "Splash"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void startAsksPermissionsAndWarnsWhenNotificationsAreOff() {
        // Notifications are switched off in the shadow NotificationManager before MainActivity is
        // built, so its start-up check finds them disabled.
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity main = startMain(new Intent(app, MainActivity.class), null);
        // Reads the most recent permission request; storage write access has to come first in it.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // The latest dialog is taken to be the notification warning; only that some dialog is
        // showing is checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void storageGrantRefreshesTheHomeJunkScan() {
        MainActivity main = startMain(new Intent(app, MainActivity.class), null);
        // The scan has not started before the grant, so the true value afterwards can only come
        // from the permission callback.
        assertFalse(JunkScanManager.getInstance(app).isScanStarted());
        // Request code 1 with a granted storage result is handed straight to the activity, as
        // Android would after the user answers, with no system prompt involved.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(JunkScanManager.getInstance(app).isScanStarted());
    }

    @Test
    public void hiddenIconSwitchesTheLauncherToTheAlias() {
        // hide_app_icon is written with commit(), which returns only after the write, so
        // MainActivity reads 1 when it starts.
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putInt("hide_app_icon", 1).commit();
        startMain(new Intent(app, MainActivity.class), null);
        PackageManager pm = app.getPackageManager();
        // The launcher entry is swapped: SplashActivity is disabled and the alias
        // SplashActivityTwo is enabled in its place.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, SplashActivity.class)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(
                new ComponentName(app.getPackageName(), "com.caltavik.smooth.sweet.cleaner.alias.SplashActivityTwo")));
        // The first pinned shortcut must have the id 321.
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("321", pinned.get(0).getId());
    }
}
