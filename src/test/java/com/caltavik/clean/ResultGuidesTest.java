/*
 * Drives the clean result page, the feature guides and the rate-us and exit dialogs through
 * Robolectric, checking what each screen shows and which screen it starts next. Screens are built
 * with Robolectric activity controllers, and the main looper is advanced by hand, because the
 * result page fills its list only after a delay. The helpers started, cardTypes and sorted turn
 * started intents and cards into plain lists. Those lists are compared as sorted sets, so card
 * order beyond the ad slot is never asserted. Preferences written through PrefsManager and
 * AppSettings set the state each case needs before its screen is built.
 */
package com.caltavik.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.applock.gui.LockMasterAct;
import com.caltavik.clean.app.ui.cleanresult.CleanResultActivity;
import com.caltavik.clean.app.ui.cleanresult.CleanResultItem;
import com.caltavik.clean.app.ui.featureguide.feature.FeatureGuideActivity;
import com.caltavik.clean.app.ui.featureguide.feature.IntFeatureGuideActivity;
import com.caltavik.clean.app.ui.junkclean.JunkCleanActivity;
import com.caltavik.clean.app.ui.main.MainActivity;
import com.caltavik.clean.app.ui.main.view.AdvancedFragment;
import com.caltavik.clean.app.ui.permissionguide.NotificationGuideActivity;
import com.caltavik.clean.data.settings.AppSettings;
import com.caltavik.clean.utils.FileSizeUtils;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.smooth.sweet.cleaner.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The result page and its cards, the feature guides (first-day, result and exit guides) and rate us.
 */
public class ResultGuidesTest extends AppTest {
    /** The activities started from a, in order. */
    private static List<String> started(android.app.Activity a) {
        // Drains the shadow's queue of started intents, so a later call sees only starts made
        // after this one. An explicit intent is named by its class, an implicit one, such as a
        // chooser, by its action.
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Builds and fully sets up a result page for one mode, with info passed as the junk-clean
     * summary extra.
     */
    private CleanResultActivity result(int mode, String info) {
        Intent intent = new Intent(app, CleanResultActivity.class)
                .putExtra(CleanResultActivity.EXTRA_CLEAN_MODE, mode)
                .putExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO, info);
        return Robolectric.buildActivity(CleanResultActivity.class, intent).setup().get();
    }

    /**
     * Maps each card to its action type, or to -1 for view type 0. The card asserted to have view
     * type 0 sits second, so the ad slot reads as -1 here.
     */
    private static List<Integer> cardTypes(List<CleanResultItem> cards) {
        List<Integer> types = new ArrayList<>();
        for (CleanResultItem card : cards) types.add(card.getViewType() == 0 ? -1 : card.getActionType());
        return types;
    }

    @Test
    public void resultPageShowsEachModeThenCardsThatOpenTheirFeature() throws Exception {
        // App lock set and usage access given: the cards are phone boost, junk clean and the three
        // always there, less the feature just used.
        PrefsManager.getInstance().putBoolean("app_lock_state", true);
        // Indexed by mode, 0 to 4, so the loop checks each mode's action bar title.
        int[] titles = {R.string.fq, R.string.aw, R.string.ax, R.string.av, R.string.g2};
        CleanResultActivity boostPage = null;
        for (int mode = 0; mode < 5; mode++) {
            CleanResultActivity page = result(mode, "5 MB");
            // Right after setup the adapter is still unset; the list is filled only once the
            // looper runs past the page's delay.
            assertNull(((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter());
            // Four seconds of looper time let the page's delayed steps run, including the ad wait
            // whose timeout ends with no ad.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(app.getString(titles[mode]), page.getSupportActionBar().getTitle().toString());
            // Mode 0 puts a string and a space before the info, so "5 MB" shows as that string
            // plus " 5 MB"; the other modes show the info alone.
            summary(page, mode == 0 ? app.getString(R.string.d0) + " 5 MB" : "5 MB");
            if (mode == 1) boostPage = page;
        }
        // No ad filled within the loader's timeout: the card list shows, without the boost card.
        RecyclerView cards = boostPage.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, cards.getVisibility());
        // Measuring and laying out the list creates its view holders; without this,
        // findViewHolderForAdapterPosition returns null. The 5000-pixel height leaves room for
        // every card.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 5000);
        List<Integer> types = new ArrayList<>();
        View junkAction = null;
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            View action = cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.a00);
            // Cards without an action view, such as the ad slot, count as -1; the others carry
            // their action type as the view's tag.
            types.add(action == null ? -1 : (Integer) action.getTag());
            if (action != null && (Integer) action.getTag() == 0) junkAction = action;
        }
        // Position 1 has no action view; this is the same second slot where the next test finds
        // view type 0.
        assertEquals(-1, (int) types.get(1));
        // Sorted because only the set of types matters, not their order.
        assertEquals(Arrays.asList(-1, 0, 8, 9, 12), sorted(types));

        junkAction.performClick();
        // Clicking the card tagged 0 starts the junk clean screen and closes the result page.
        assertEquals(JunkCleanActivity.class.getName(), started(boostPage).get(0));
        assertTrue(boostPage.isFinishing());

        // A clean that found nothing; Back leaves.
        CleanResultActivity page = result(CleanResultActivity.CLEAN_MODE_JUNK_CLEAN, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // An empty info string makes the summary fall back to a fixed string instead of a size.
        summary(page, app.getString(R.string.fp));
        // Compared with the boost page, type 0 is gone and type 1 takes its place, while the ad
        // slot and types 8, 9 and 12 stay.
        assertEquals(Arrays.asList(-1, 1, 8, 9, 12), sorted(cardTypes(page.getGuideFeatures())));
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** The summary shows 10 ms (a real-time timer) after the animation ends. */
    private static void summary(CleanResultActivity page, String expected) throws InterruptedException {
        // The text is set from a real-time timer, which idling the looper does not advance, so the
        // check goes through waitFor instead of being made once.
        TextView summary = page.findViewById(R.id.rn);
        waitFor(() -> summary.getText().toString().equals(expected));
    }

    private static List<Integer> sorted(List<Integer> list) {
        // Sorts in place and returns the same list, so the caller's list is reordered too.
        Collections.sort(list);
        return list;
    }

    @Test
    public void cardsAreCutToFiveWithTheAdSecond() {
        // Boosted and cleaned just now, app lock not set, the CPU at 40 °C.
        AppSettings.getInstance().setLastBoostedSize(1);
        AppSettings.getInstance().recordJunkClean(1);
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 400 is 40.0 °C. A sticky
        // broadcast is what a later registration for battery changes reads back.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 400));
        List<CleanResultItem> large = result(CleanResultActivity.CLEAN_MODE_LARGE_FILE, "").getGuideFeatures();
        // At 40 °C the CPU card joins the five types seen at 30.9 °C below, yet the list still
        // holds five, with the ad second. So the list is cut to that length.
        assertEquals(5, large.size());
        assertEquals(0, large.get(1).getViewType());
        // In CPU-cooler mode the types match the cool case below, so no CPU card shows in the mode
        // that just ran.
        assertEquals(Arrays.asList(-1, 3, 8, 9, 12),
                sorted(cardTypes(result(CleanResultActivity.CLEAN_MODE_CPU_COOLER, "").getGuideFeatures())));

        // At 30 °C there is no CPU card.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 309));
        assertEquals(Arrays.asList(-1, 3, 8, 9, 12),
                sorted(cardTypes(result(CleanResultActivity.CLEAN_MODE_LARGE_FILE, "").getGuideFeatures())));
    }

    private List<String> startMain() {
        // Each call builds a fresh MainActivity, which counts as one more start for the first-day
        // guide. The returned list holds only this launch's starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return started(main);
    }

    @Test
    public void firstDayGuideShowsOnTheSecondStartOfTheDayAndOnThreeLaterDays() {
        String guide = IntFeatureGuideActivity.class.getName();
        // Of three starts on the same day, only the second opens the guide.
        assertFalse(startMain().contains(guide));
        assertTrue(startMain().contains(guide));
        assertFalse(startMain().contains(guide));

        IntFeatureGuideActivity intro = Robolectric.buildActivity(IntFeatureGuideActivity.class).setup().get();
        // The guide's enable button opens the app lock screen.
        intro.findViewById(R.id.int_feature_guide_enable).performClick();
        assertEquals(LockMasterAct.class.getName(), started(intro).get(0));

        // A later day, up to the fourth showing; not once app lock is set.
        for (int shown = 1; shown <= 4; shown++) {
            // Storing a past day makes the next launch count as a later day, with no change to the
            // clock.
            PrefsManager.getInstance().putString("LAST_FIRST_GUIDE_DAY", "20000101");
            // The guide shows on the first three later days but not the fourth, so later-day
            // showings stop at three.
            assertEquals(shown < 4, startMain().contains(guide));
        }
        // With the count set back, the app lock state set on the next line is the only thing
        // keeping the guide hidden on the launch below.
        PrefsManager.getInstance().putInt("LAST_FIRST_GUIDE_DAY_COUNT", 1);
        PrefsManager.getInstance().putBoolean("app_lock_state", true);
        assertFalse(startMain().contains(guide));
    }

    private Intent junkCleanStarts(int usageAccess) {
        // Sets the usage-stats app-op for this app, which decides which guide junk clean opens.
        // Returns the first screen that junk clean starts.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), usageAccess);
        return shadowOf(Robolectric.buildActivity(JunkCleanActivity.class).setup().get()).getNextStartedActivity();
    }

    /** Starts the guide of the intent, clicks the button: the screen it opens and its result mode. */
    private static String clickIn(Intent guide, int button) {
        // Both guides use this same activity and are told apart only by the intent they get.
        assertEquals(FeatureGuideActivity.class.getName(), guide.getComponent().getClassName());
        FeatureGuideActivity screen = Robolectric.buildActivity(FeatureGuideActivity.class, guide).setup().get();
        // The guide shows the same empty-clean string that the result page shows for "" info.
        assertEquals(screen.getString(R.string.fp),
                ((TextView) screen.findViewById(R.id.feature_guide_result)).getText().toString());
        screen.findViewById(button).performClick();
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Joins the class name and mode with no separator. A missing mode extra also reads as 0,
        // so a trailing 0 does not tell mode 0 from no mode.
        return next.getComponent().getClassName() + next.getIntExtra(CleanResultActivity.EXTRA_CLEAN_MODE, 0);
    }

    @Test
    public void resultGuidesOfferNotificationAccessThenAppLockThenStop() {
        // A clean a moment ago: junk clean goes straight on to its result, with "" as the summary.
        AppSettings.getInstance().recordJunkClean(1);
        // Without usage access, the first guide offered is the notification guide; with usage
        // access, it is the app lock guide.
        Intent notificationGuide = junkCleanStarts(AppOpsManager.MODE_IGNORED);
        Intent appLockGuide = junkCleanStarts(AppOpsManager.MODE_ALLOWED);
        // A third run, again without usage access, skips the guides and opens the result page
        // directly.
        assertEquals(CleanResultActivity.class.getName(),
                junkCleanStarts(AppOpsManager.MODE_IGNORED).getComponent().getClassName());

        // Enable on the notification guide opens the notification access guide screen.
        assertEquals(NotificationGuideActivity.class.getName() + 0, clickIn(notificationGuide, R.id.feature_guide_enable));
        assertEquals(LockMasterAct.class.getName() + 0, clickIn(appLockGuide, R.id.feature_guide_enable));
        // The appLockGuide intent can be used twice because each clickIn call builds a new screen;
        // Skip goes on to the result page.
        assertEquals(CleanResultActivity.class.getName() + 0, clickIn(appLockGuide, R.id.feature_guide_skip));
    }

    private static AlertDialog backFromHome(MainActivity main) {
        // On the home screen, Back opens the exit dialog instead of finishing.
        main.onBackPressed();
        idle();
        // ShadowDialog keeps the most recently shown dialog, which after Back is the exit dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
        return dialog;
    }

    @Test
    public void exitDialogShowsJunkThenRunningAppsAndExitCloses() throws Exception {
        // A 3000-byte file under logs on external storage is the junk the home screen finds, once
        // write permission is granted below.
        File junk = new File(Environment.getExternalStorageDirectory(), "logs/x.log");
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[3000]);
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One other app running.
        String other = "com.other.app";
        shadowOf(app.getPackageManager()).addPackage(other);
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(other, 1234, new String[]{other})));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // formatSize splits a size into number and unit, which the screens join with no space.
        String[] size = FileSizeUtils.formatSize(3000);
        TextView homeJunk = main.findViewById(R.id.a16);
        // The dialog's text depends on the home screen having found the file, so this waits until
        // the home size shows it.
        waitFor(() -> homeJunk.getText().toString().equals(size[0] + size[1]));
        AlertDialog dialog = backFromHome(main);
        // The first exit dialog names the junk size through a format string.
        assertEquals(app.getString(R.string.ru, size[0] + size[1]),
                ((TextView) dialog.findViewById(R.id.a07)).getText().toString());
        // This button dismisses the dialog and starts junk clean.
        dialog.findViewById(R.id.e0).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(started(main).contains(JunkCleanActivity.class.getName()));
        // The next Back leaves.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // The next exit shows the running apps, then Exit closes the app.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog second = backFromHome(again);
        TextView title = second.findViewById(R.id.a07);
        // On a new home screen the exit dialog's title counts running apps, here the one other
        // app. The title is filled in later, hence the wait.
        waitFor(() -> title.getText().toString().equals(app.getString(R.string.rw, 1)));
        // This button closes the dialog and finishes the home screen.
        second.findViewById(R.id.dz).performClick();
        assertFalse(second.isShowing());
        assertTrue(again.isFinishing());
    }

    private static AlertDialog rateUs(MainActivity main) {
        // This tile opens the rate-us dialog fragment, found by its show_rate_us tag.
        advancedTile(main, R.id.b4);
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("show_rate_us");
        return (AlertDialog) fragment.getDialog();
    }

    private static void advancedTile(MainActivity main, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Every AdvancedFragment present gets the click on the tile with this id.
            if (f instanceof AdvancedFragment) f.getView().findViewById(id).performClick();
        }
        idle(); // The tiles take one click a frame.
    }

    @Test
    public void rateUsFeedbackAndLinkFromTheAdvancedTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Discards the starts made by the launch, so getNextStartedActivity below returns the one
        // caused by the rate button.
        started(main);
        // Five stars lead to the store page; two stars lead to the mail feedback chooser.
        for (int stars : new int[]{5, 2}) {
            AlertDialog dialog = rateUs(main);
            View rate = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // Rate stays disabled until a rating is set.
            assertFalse(rate.isEnabled());
            ((RatingBar) dialog.findViewById(R.id.rate_us_stars)).setRating(stars);
            assertTrue(rate.isEnabled());
            rate.performClick();
            idle();
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (stars == 5) {
                assertEquals("market://details?id=" + app.getPackageName(), intent.getDataString());
            } else {
                assertMailChooser(intent);
            }
        }
        // This tile opens the same mail chooser without asking for a rating.
        advancedTile(main, R.id.as);
        assertMailChooser(shadowOf(main).getNextStartedActivity());
        // This tile opens an https page in a viewer.
        advancedTile(main, R.id.b3);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("https://"));
    }

    private static void assertMailChooser(Intent chooser) {
        // Feedback goes out as an ACTION_SENDTO mailto intent wrapped in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }
}
