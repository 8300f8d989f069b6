/*
 * Drives HomeActivity through its drawer, bottom tabs and function grids. start builds the
 * activity, runs pending main-looper work and drains the intents of start-up guides, so later
 * checks see only the intents their own clicks start. cell forces a layout of a grid 1080 px wide
 * so its children exist, and settle steps the looper clock and the drawer's scroll together until
 * the slide ends. Each test sets shared preferences before calling start, and checks the result of
 * a config change on a new start().
 */
package com.caltavik.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caltavik.clean.app.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.caltavik.clean.app.ui.applock.gui.LockMasterAct;
import com.caltavik.clean.app.ui.boost.BoostActivity;
import com.caltavik.clean.app.ui.main.ui.home.HomeActivity;
import com.caltavik.clean.app.ui.main.view.BottomNavigationBar;
import com.caltavik.clean.app.ui.main.view.HomeSettingsFragment;
import com.caltavik.clean.app.ui.settings.SettingsActivity;
import com.caltavik.clean.data.settings.AppSettings;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.smooth.sweet.cleaner.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

/**
 * HomeActivity, the drawer variant of the main screen: its function grids from the config, the
 * settings tab, the drawer items and the app-lock menu item.
 */
public class HomeActivityTest extends AppTest {
    private HomeActivity start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // The body is empty because each call removes one intent; the loop ends when none are
        // left.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // start-up guides
        }
        return home;
    }

    /** Runs the drawer's slide to its end, frame by frame. */
    private static void settle(HomeActivity home) {
        DrawerLayout drawer = home.findViewById(R.id.gm);
        // 40 frames of 16 ms, about 640 ms of clock; computeScroll is called by hand after each
        // frame because nothing draws frames here to move the drawer's scroller.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static View cell(RecyclerView grid, int position) {
        // The width is exact and the height unspecified, so the grid measures to its full content
        // height and lays out every child; getChildAt then matches the adapter position because
        // nothing has scrolled.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid.getChildAt(position);
    }

    private static String title(RecyclerView grid, int position) {
        return ((TextView) cell(grid, position).findViewById(R.id.ii)).getText().toString();
    }

    private String startedClass(HomeActivity home) {
        // Removes the next started intent, so each call uses up one intent.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void gridsShowTheConfiguredFunctionsAndOpenThem() {
        // Other apps offered by the config: one installed, one not.
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putString("configured_apps",
                "[{\"function\":\"other\",\"title\":\"Other\",\"packageName\":\"com.other.app\"},"
                        + "{\"function\":\"missing\",\"title\":\"Missing\",\"packageName\":\"com.missing.app\"}]").commit();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        shadowOf(app.getPackageManager()).installPackage(other);
        ComponentName otherMain = new ComponentName("com.other.app", "com.other.app.Main");
        // The launcher filter lets a launch intent for com.other.app resolve to its Main activity;
        // com.missing.app gets none.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(otherMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(otherMain, launcher);

        HomeActivity home = start();
        RecyclerView security = home.findViewById(R.id.ig);
        RecyclerView optimize = home.findViewById(R.id.hot_list);
        RecyclerView apps = home.findViewById(R.id.ie);
        // The apps grid holds both configured entries, whether or not they are installed.
        assertEquals(3, security.getAdapter().getItemCount());
        assertEquals(7, optimize.getAdapter().getItemCount());
        assertEquals(2, apps.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.home_fn_app_lock), title(security, 0));
        assertEquals(app.getString(R.string.home_fn_boost), title(optimize, 1));
        assertEquals("Other", title(apps, 0));

        cell(optimize, 1).performClick();
        assertEquals(BoostActivity.class.getName(), startedClass(home));
        cell(security, 0).performClick();
        assertEquals(LockMasterAct.class.getName(), startedClass(home));
        cell(apps, 0).performClick();
        // The installed app is launched at its Main activity.
        assertEquals(otherMain, shadowOf(home).getNextStartedActivity().getComponent());
        cell(apps, 1).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The missing app opens a view intent on a store details URL for its package.
        assertTrue(store.getDataString(), store.getDataString().contains("details?id=com.missing.app"));

        // With no apps configured, their section is hidden.
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().remove("configured_apps").commit();
        assertEquals(View.GONE, start().findViewById(R.id.id).getVisibility());
    }

    @Test
    public void settingsTabShowsDaysUsedAndSpaceCleaned() {
        // Two and a half days after the app's first start, with nothing cleaned yet.
        SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The app writes this value on its own, before any screen opens, so the test can shift it.
        assertTrue(settings.contains("first_launch_time"));
        // Moved 60 hours back, 2.5 days, which the tab shows as 3.
        settings.edit().putLong("first_launch_time",
                settings.getLong("first_launch_time", 0) - Duration.ofHours(60).toMillis()).commit();
        HomeActivity home = start();
        BottomNavigationBar bar = home.findViewById(R.id.dm);
        bar.getChildAt(1).performClick();
        // One second of clock lets the pager's scroll to the settings tab finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.a1r)).getCurrentItem());
        TextView days = home.findViewById(R.id.l6);
        TextView cleaned = home.findViewById(R.id.l9);
        assertEquals(app.getString(R.string.hf, 3), days.getText().toString());
        assertEquals(View.GONE, cleaned.getVisibility());

        // After a clean of 5 MB, the tab shows the space cleaned when it is shown again.
        AppSettings.getInstance().recordJunkClean(5L * 1024 * 1024);
        // Switching away and back shows the tab again, which is when the new total must appear.
        bar.getChildAt(0).performClick();
        bar.getChildAt(1).performClick();
        idle();
        assertEquals(View.VISIBLE, cleaned.getVisibility());
        assertEquals("5.00MB", cleaned.getText().toString());

        home.findViewById(R.id.n_).performClick();
        assertEquals(SettingsActivity.class.getName(), startedClass(home));
        home.findViewById(R.id.h0).performClick();
        // The click starts a chooser, and EXTRA_INTENT holds the mail intent it wraps.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        home.findViewById(R.id.o8).performClick();
        idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("show_rate_us"));

        // The pager may mark the tab visible before its view is made.
        new HomeSettingsFragment().setUserVisibleHint(true);
    }

    @Test
    public void drawerItemsAndTheAppLockMenuItem() {
        HomeActivity home = start();
        DrawerLayout drawer = home.findViewById(R.id.gm);
        NavigationView nav = home.findViewById(R.id.mo);
        // The toolbar's home button opens the drawer.
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(home);
        assertTrue(drawer.isDrawerOpen(nav));
        // Back (which ends in finish; Robolectric's onBackPressed skips the override) with the
        // drawer open closes the drawer, not the screen.
        home.finish();
        settle(home);
        assertFalse(drawer.isDrawerOpen(nav));
        assertFalse(home.isFinishing());

        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(home);
        // true means the menu handled the item; it starts settings, and the drawer closes
        // afterwards.
        assertTrue(nav.getMenu().performIdentifierAction(R.id.mn, 0));
        assertEquals(SettingsActivity.class.getName(), startedClass(home));
        settle(home);
        assertFalse(drawer.isDrawerOpen(nav));
        nav.getMenu().performIdentifierAction(R.id.mi, 0);
        // Same chooser wrapping as the settings tab's mail row; the wrapped intent's data holds
        // the feedback address.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
        nav.getMenu().performIdentifierAction(R.id.ml, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        nav.getMenu().performIdentifierAction(R.id.mm, 0);
        idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("show_rate_us"));

        // The app-lock menu item opens app lock, or its password check once a lock is set.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.aw));
        assertEquals(LockMasterAct.class.getName(), startedClass(home));
        // Once is_lock is stored as false, the same item opens LockDeleteSelfPasswordAct for this
        // app's own package.
        PrefsManager.getInstance().putBoolean("is_lock", false);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.aw));
        Intent check = shadowOf(home).getNextStartedActivity();
        assertEquals(LockDeleteSelfPasswordAct.class.getName(), check.getComponent().getClassName());
        assertEquals(app.getPackageName(), check.getStringExtra("lock_package_name"));
    }
}
