/*
 * Drives the app-lock screens under Robolectric against two fake launcher apps labelled Maps and
 * Chat. A pattern is set by drawing touch strokes on the pattern view twice: once to enter it and
 * once to confirm it. hub(), settings() and lockMapsAndStartTheService() build on one another, so
 * most tests begin with a freshly set PATTERN. started() and lockScreen() pop intents off
 * Robolectric's started-activity queues, so every call consumes what it reads, and later calls
 * only see what was started afterwards. The service field links lockMapsAndStartTheService() to
 * lockScreen(), which reads the activities that service started.
 */
package com.caltavik.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.service.AppLockService;
import com.caltavik.clean.app.ui.applock.gui.*;
import com.caltavik.clean.app.ui.main.MainActivity;
import com.caltavik.clean.feature.applock.core.manager.LockAutoManager;
import com.caltavik.clean.utils.PatternSaver;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.smooth.sweet.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** App lock: pattern, locked apps, search, settings, the lock service's unlock screen, forgotten pattern. */
public class AppLockTest extends AppTest {
    /**
     * Dot indexes are row * 3 + column, so this goes along the top row from left to right and then
     * down to the middle of the right column. Four dots pass the length check, while the three
     * dots 0, 1, 2 are refused as too short.
     */
    private static final int[] PATTERN = {0, 1, 2, 5};
    /**
     * Package name of the Maps app built in installApps(); lockScreen() expects it in the
     * "lock_package_name" extra.
     */
    private static final String MAPS = "com.example.maps";
    /**
     * Stays null unless lockMapsAndStartTheService() ran, so lockScreen() is only usable after
     * that call.
     */
    private AppLockService service;

    @Before
    public void installApps() throws Exception {
        // Unlock times are held through static calls on LockAutoManager and so outlive a single
        // test; a Maps unlock left over from an earlier test would otherwise suppress the lock
        // screen.
        LockAutoManager.clearUnlockTimes();
        // The lower-cased labels give com.example.maps and com.example.chat, matching MAPS and the
        // names passed to front().
        for (String name : new String[]{"Maps", "Chat"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + name.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = name;
            shadowOf(app.getPackageManager()).installPackage(info);
            // A MAIN/LAUNCHER filter makes each package resolve as a launchable app; hub() waits
            // for exactly these two items in the list.
            ComponentName main = new ComponentName(info.packageName, "Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    /** Draws the dots (row * 3 + column) in one stroke. */
    private static void draw(View view, int... dots) {
        // The view is split into three equal cells, and each dot is hit at its cell's centre; for
        // example, dot 5 is column 2 and row 1, so x = 2.5 * cell and y = 1.5 * cell.
        float cell = view.getWidth() / 3f;
        // Runs one step more than there are dots: DOWN on the first dot, MOVE on each dot after
        // it, then a final UP that reuses the last dot through the Math.min clamp. For PATTERN
        // this is DOWN@0, MOVE@1, MOVE@2, MOVE@5, UP@5.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(0, i, action, (dot % 3 + .5f) * cell, (dot / 3 + .5f) * cell, 0);
            view.dispatchTouchEvent(event);
            // The event came from MotionEvent.obtain, so it goes back to the pool once it has been
            // dispatched.
            event.recycle();
        }
    }

    /** The next started activity of that class, past the others started before it. */
    private Intent started(Class<?> type) {
        // Each getNextStartedActivity call removes the intent it returns, so intents of other
        // classes skipped here are gone. An empty queue ends in an AssertionError.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The returned screen is finishing when the drawn pattern matched the saved one, and stays
     * open when it did not.
     */
    private static LockDeleteSelfPasswordAct unlock(Intent lockScreen, int... pattern) {
        LockDeleteSelfPasswordAct screen = open(LockDeleteSelfPasswordAct.class, lockScreen);
        draw(screen.findViewById(R.id.applock_unlock_pattern), pattern);
        return screen;
    }

    /** The hub that setting the pattern opens. */
    private LockMasterAct hub() throws Exception {
        LockSetPasswordAct set = open(LockSetPasswordAct.class, new Intent(app, LockSetPasswordAct.class));
        // The first stroke enters the pattern and the second confirms it; only after a match does
        // the set screen finish and start the hub.
        draw(set.findViewById(R.id.kq), PATTERN);
        draw(set.findViewById(R.id.kq), PATTERN);
        LockMasterAct hub = open(LockMasterAct.class, started(LockMasterAct.class));
        // The app list fills in asynchronously, so this waits until both installed apps are
        // listed.
        waitFor(() -> list(hub) != null && list(hub).getAdapter().getItemCount() == 2);
        return hub;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private static View row(RecyclerView list, String label) {
        // Without a measure and layout pass the RecyclerView has no child views, and
        // getChildCount() would be 0. Only rows laid out inside 1000 x 2000 are searched.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.applock_item_name)).getText().toString().equals(label)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(label + " not listed");
    }

    private static boolean locked(RecyclerView list, String label) {
        // The row's switch being checked is what these tests read as the app being locked.
        return ((CompoundButton) row(list, label).findViewById(R.id.applock_item_switch)).isChecked();
    }

    /**
     * Finds menu items by their title text and hands them straight to onOptionsItemSelected. A
     * title that matches no item does nothing.
     */
    private static void menu(LockMasterAct hub, int title) {
        Menu menu = ((Toolbar) hub.findViewById(R.id.applock_master_toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(hub.getString(title))) {
                hub.onOptionsItemSelected(menu.getItem(i));
            }
        }
    }

    private LockSettingAct settings() throws Exception {
        // Settings are only reached through the hub's menu, so a pattern is always set first.
        menu(hub(), R.string.applock_settings);
        return open(LockSettingAct.class, started(LockSettingAct.class));
    }

    /** Maps locked in the hub, and the lock service the hub started. */
    private void lockMapsAndStartTheService() throws Exception {
        // Locking Maps is expected to make the hub start AppLockService as the next started
        // service; its intent is then used to build the service.
        row(list(hub()), "Maps").performClick();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(AppLockService.class.getName(), intent.getComponent().getClassName());
        // Runs create and one onStartCommand with flags 0 and start id 1.
        service = Robolectric.buildService(AppLockService.class, intent).create().startCommand(0, 1).get();
        idle();
    }

    /** The app comes to the front, and the service polls (on the real wall clock, so just after). */
    private void front(String name) throws InterruptedException {
        // The usage event is stamped with the current wall-clock time. The 2 ms sleep moves the
        // clock past that stamp, and idling the main looper for one second lets the service's poll
        // run.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent("com.example." + name,
                System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        Thread.sleep(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The unlock screen the lock service put over Maps, or null. */
    private Intent lockScreen() {
        // Reads only what the service itself started; null means no lock screen appeared.
        Intent intent = shadowOf(service).getNextStartedActivity();
        if (intent != null) {
            assertEquals(LockDeleteSelfPasswordAct.class.getName(), intent.getComponent().getClassName());
            assertEquals(MAPS, intent.getStringExtra("lock_package_name"));
        }
        return intent;
    }

    @Test
    public void patternSetFromTheAdvancedTileOpensTheHub() throws Exception {
        // The controller is kept so that newIntent can be delivered to the same MainActivity later
        // on.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.get().findViewById(R.id.ad).performClick();
        // With no pattern saved yet, the hub finishes at once and the pattern-setting screen is
        // started in its place.
        assertTrue(open(LockMasterAct.class, started(LockMasterAct.class)).isFinishing());
        LockSetPasswordAct set = open(LockSetPasswordAct.class, started(LockSetPasswordAct.class));
        draw(set.findViewById(R.id.kq), PATTERN);
        assertEquals(set.getString(R.string.applock_pattern_confirm), ((TextView) set.findViewById(R.id.kr)).getText());
        draw(set.findViewById(R.id.kq), PATTERN);
        assertTrue(set.isFinishing());
        assertFalse(open(LockMasterAct.class, started(LockMasterAct.class)).isFinishing());
        // Confirming the pattern also turns the "app_lock_state" preference on.
        assertTrue(PrefsManager.getInstance().getBoolean("app_lock_state"));

        // From now on the hub (here through intent_goto) asks for the saved pattern first.
        main.newIntent(new Intent(app, MainActivity.class).putExtra("intent_goto", "Applock"));
        // The hub's intent now opens the unlock screen first; the saved pattern finishes it, and
        // only then is the hub started.
        assertTrue(unlock(started(LockDeleteSelfPasswordAct.class), PATTERN).isFinishing());
        started(LockMasterAct.class);
    }

    @Test
    public void hubLocksTheChosenAppAcrossRestarts() throws Exception {
        RecyclerView list = list(hub());
        row(list, "Maps").performClick();
        assertTrue(locked(list, "Maps"));

        // After resetSingletons a new hub still shows Maps locked and Chat unlocked, so the choice
        // was stored rather than held only in objects.
        resetSingletons();
        LockMasterAct again = open(LockMasterAct.class, new Intent(app, LockMasterAct.class));
        waitFor(() -> list(again) != null && list(again).getAdapter().getItemCount() == 2);
        assertTrue(locked(list(again), "Maps"));
        assertFalse(locked(list(again), "Chat"));
    }

    @Test
    public void searchFindsAppsByLabelAndLocksThem() throws Exception {
        LockMasterAct hub = hub();
        // The fragment shown before searching is remembered, so the wait below can tell when the
        // container shows a different one.
        Object shown = hub.getSupportFragmentManager().findFragmentById(R.id.applock_master_container);
        menu(hub, R.string.applock_search);
        LockSearchDialog dialog = (LockSearchDialog) ShadowDialog.getLatestDialog();
        RecyclerView results = dialog.findViewById(R.id.recycler_view);
        ((EditText) dialog.findViewById(R.id.go)).setText("MA");
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        row(results, "Maps").performClick();
        dialog.dismiss();
        waitFor(() -> hub.getSupportFragmentManager().findFragmentById(R.id.applock_master_container) != shown);
        assertTrue(locked(list(hub), "Maps"));
    }

    @Test
    public void settingsStoreTheAutoLockTime() throws Exception {
        RadioGroup times = settings().findViewById(R.id.applock_setting_auto_time);
        // Within the RadioGroup, child 1 stores a 30000 ms apart time with screen-off relock on,
        // and child 4 stores 0 with it off.
        times.getChildAt(1).performClick();
        idle();
        assertEquals(30000L, PrefsManager.getInstance().getLong("lock_apart_milliseconds", -1));
        assertTrue(PrefsManager.getInstance().getBoolean("lock_auto_screen_time", false));
        times.getChildAt(4).performClick();
        idle();
        assertEquals(0L, PrefsManager.getInstance().getLong("lock_apart_milliseconds", -1));
        assertFalse(PrefsManager.getInstance().getBoolean("lock_auto_screen_time", true));
    }

    @Test
    public void lockedAppInFrontShowsTheUnlockScreen() throws Exception {
        lockMapsAndStartTheService();
        // Chat is not locked, so bringing it to the front starts nothing.
        front("chat");
        assertNull(lockScreen());
        front("maps");
        LockDeleteSelfPasswordAct screen = unlock(lockScreen(), PATTERN);
        assertEquals("Maps", ((TextView) screen.findViewById(R.id.applock_unlock_name)).getText().toString());
        assertTrue(screen.isFinishing());
        // Straight after an unlock, Maps comes back without a lock screen.
        front("maps");
        assertNull(lockScreen());
        // By default a locked app asks again each time it comes back.
        front("chat");
        front("maps");
        assertNotNull(lockScreen());
    }

    @Test
    public void securityQuestionLetsANewPatternBeSet() throws Exception {
        settings().findViewById(R.id.applock_setting_security_question).performClick();
        LockUnlearnPasswordAct ask = open(LockUnlearnPasswordAct.class, started(LockUnlearnPasswordAct.class));
        ((Spinner) ask.findViewById(R.id.o3)).setSelection(2);
        ((DatePicker) ask.findViewById(R.id.fy)).updateDate(1990, 4, 17);
        ask.findViewById(R.id.e0).performClick();
        assertTrue(ask.isFinishing());

        // Built by hand with the extra lockScreen() checks, plus "lock_from", so no service is
        // needed here.
        Intent lock = new Intent(app, LockDeleteSelfPasswordAct.class).putExtra("lock_package_name", MAPS)
                .putExtra("lock_from", "lock_from_unlock");
        open(LockDeleteSelfPasswordAct.class, lock).findViewById(R.id.applock_unlock_forgot).performClick();
        LockUnlearnPasswordAct answer = open(LockUnlearnPasswordAct.class, started(LockUnlearnPasswordAct.class));
        // The answer screen shows the saved question, element 2 of the same array the spinner
        // offered.
        assertEquals(app.getResources().getStringArray(R.array.b)[2], ((TextView) answer.findViewById(R.id.o1)).getText());
        DatePicker date = answer.findViewById(R.id.fy);
        // A date one day off is refused with a toast and the screen stays open; the saved date
        // then finishes it.
        date.updateDate(1990, 4, 18);
        answer.findViewById(R.id.e0).performClick();
        assertEquals(app.getString(R.string.bs), ShadowToast.getTextOfLatestToast());
        date.updateDate(1990, 4, 17);
        answer.findViewById(R.id.e0).performClick();
        assertTrue(answer.isFinishing());

        // The correct answer leads to the replace screen, where the new pattern is entered and
        // confirmed.
        LockReplacePasswordAct replace = open(LockReplacePasswordAct.class, started(LockReplacePasswordAct.class));
        int[] newPattern = {6, 7, 8, 5, 4};
        draw(replace.findViewById(R.id.kq), newPattern);
        draw(replace.findViewById(R.id.kq), newPattern);
        // Once it has been replaced, the old pattern no longer finishes the unlock screen.
        assertFalse(unlock(lock, PATTERN).isFinishing());
        assertTrue(unlock(lock, newPattern).isFinishing());
    }

    @Test
    public void shortMismatchedAndWrongPatternsAreRefused() {
        LockSetPasswordAct set = open(LockSetPasswordAct.class, new Intent(app, LockSetPasswordAct.class));
        TextView header = set.findViewById(R.id.kr);
        draw(set.findViewById(R.id.kq), 0, 1, 2);
        assertEquals(set.getString(R.string.applock_pattern_too_short), header.getText());
        draw(set.findViewById(R.id.kq), PATTERN);
        // The confirming stroke adds dot 8, so it mismatches and nothing is saved.
        draw(set.findViewById(R.id.kq), 0, 1, 2, 5, 8);
        assertEquals(set.getString(R.string.applock_pattern_confirm_wrong), header.getText());
        assertFalse(set.isFinishing() || new PatternSaver(app).hasPattern());
        // The first entry survives the mismatch: a single correct confirmation finishes the
        // screen.
        draw(set.findViewById(R.id.kq), PATTERN);
        assertTrue(set.isFinishing());

        LockDeleteSelfPasswordAct screen = unlock(new Intent(app, LockDeleteSelfPasswordAct.class)
                .putExtra("lock_package_name", MAPS).putExtra("lock_from", "lock_from_unlock"), 0, 1, 2, 5, 8);
        // A wrong pattern only changes the tip text and leaves the unlock screen open.
        assertEquals(set.getString(R.string.applock_unlock_wrong), ((TextView) screen.findViewById(R.id.applock_unlock_tip)).getText());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void unlockedAppStaysOpenWithinTheApartTimeUntilTheScreenGoesOff() throws Exception {
        // The apart time and screen-off relock are stored before the service starts.
        PrefsManager.getInstance().putLong("lock_apart_milliseconds", 15000);
        PrefsManager.getInstance().putBoolean("lock_auto_screen_time", true);
        lockMapsAndStartTheService();
        front("maps");
        unlock(lockScreen(), PATTERN);
        // Leaving Maps and coming back within 15 s needs no new unlock.
        front("chat");
        front("maps");
        assertNull(lockScreen());
        // The screen-off broadcast ends the unlocked period, so Maps asks again at once.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(lockScreen());

        // Left at 1 s, an app unlocked at 0 stays open 15 s more, not longer.
        LockAutoManager.setUnlockTime(MAPS, 0);
        // The stored 15000 ms apart time counts from the moment Maps was left, and the bound is
        // inclusive: 1000 + 15000 = 16000 is still unlocked.
        assertTrue(LockAutoManager.isUnlocked(MAPS, 1000, 16000));
        assertFalse(LockAutoManager.isUnlocked(MAPS, 1000, 16001));
    }
}
