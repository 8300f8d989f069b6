/*
 * Checks the phone boost and CPU cooler screens end to end against a fake ActivityManager. The
 * Processes shadow reports each pid's memory from PSS_KB and records every killBackgroundProcesses
 * call in KILLED. run installs a package, adds its process to the shared list and pushes the whole
 * list to the shadow. tile opens MainActivity on its second pager page and clicks a tile to get
 * the intent it starts. Each test then builds that screen, waits for its scan, changes checks in
 * the list, and checks the packages killed and the intent sent to CleanResultActivity.
 */
package com.caltavik.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Debug;
import android.view.View;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caltavik.clean.app.ui.boost.BoostActivity;
import com.caltavik.clean.app.ui.cleanresult.CleanResultActivity;
import com.caltavik.clean.app.ui.cool.CoolActivity;
import com.caltavik.clean.app.ui.main.MainActivity;
import com.caltavik.clean.app.ui.settings.SettingsActivity;
import com.caltavik.clean.app.ui.settings.SettingsFragment;
import com.caltavik.clean.utils.FileSizeUtils;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.smooth.sweet.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Phone boost and CPU cooler from the advanced tab: running apps with their memory, the chosen
 * ones stopped, the result pages in modes 1 and 2.
 */
@Config(shadows = BoostTest.Processes.class)
public class BoostTest extends AppTest {
    /** The system's side of ActivityManager: each process's memory, and every package killed. */
    @Implements(ActivityManager.class)
    public static class Processes extends ShadowActivityManager {
        /**
         * Keyed by pid, in kilobytes; a pid missing from the map reports 0.
         */
        static final Map<Integer, Integer> PSS_KB = new HashMap<>();
        /**
         * Copy-on-write, so the test thread can read it while another thread appends.
         */
        static final List<String> KILLED = new CopyOnWriteArrayList<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPss = PSS_KB.getOrDefault(pids[0], 0);
            return new Debug.MemoryInfo[]{info};
        }

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            KILLED.add(packageName);
        }
    }

    /**
     * Grows with each run call and is handed whole to the shadow again, so earlier processes stay
     * listed.
     */
    private final List<RunningAppProcessInfo> processes = new ArrayList<>();

    @Before
    public void noGuides() {
        // Both maps are static in the shadow class and outlive a test instance, so they are
        // emptied here.
        Processes.PSS_KB.clear();
        Processes.KILLED.clear();
        // Both result guides were shown before: the result page follows the job at once.
        PrefsManager.getInstance().putInt("RESULT_GUIDE_TIMES", 2);
    }

    /** Installs the app (a system one when flagged) and runs one process of it using pssKb. */
    static void run(List<RunningAppProcessInfo> processes, String pkg, int pssKb, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label is the text after the last dot, e.g. "com.example.game" is shown as "game".
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(info);
        // The pid is 100 plus the list size, so three calls use 100, 101 and 102; processes added
        // by hand must take other pids, as the second test does with 90 to 92.
        int pid = 100 + processes.size();
        Processes.PSS_KB.put(pid, pssKb);
        processes.add(new RunningAppProcessInfo(pkg, pid, new String[]{pkg}));
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(processes);
    }

    /** Clicks the tile of MainActivity's advanced tab and returns the intent it starts. */
    static Intent tile(int id) {
        // A fresh MainActivity on each call; the pager is switched without animation so the tile
        // is present and clickable at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((ViewPager) main.findViewById(R.id.a1r)).setCurrentItem(1, false);
        idle();
        // The loop body is empty because each call removes one intent; this drains the intents
        // started during setup, so the one returned is the click's.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String size(long kb) {
        // Turns kilobytes into bytes for formatSize and joins number and unit with a space, giving
        // the text the boost screens show.
        String[] parts = FileSizeUtils.formatSize(kb * 1024);
        return parts[0] + " " + parts[1];
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the boost screen, waits for its scan and lays out its list. */
    private static RecyclerView scanned(BoostActivity boost) throws InterruptedException {
        // The wait relies on the boost button being enabled only when the scan is done; the
        // measure and layout calls make the list create the view holders that the test then looks
        // up by position.
        waitFor(boost.findViewById(R.id.boost_button)::isEnabled);
        RecyclerView list = boost.findViewById(R.id.boost_app_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void boostListsRunningAppsAndStopsTheCheckedOnes() throws Exception {
        run(processes, "com.example.maps", 2048, false);
        run(processes, "com.example.game", 4096, false);
        run(processes, "com.example.chat", 1024, false);
        Intent open = tile(R.id.am);
        assertEquals(BoostActivity.class.getName(), open.getComponent().getClassName());

        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class, open).setup().get();
        RecyclerView list = scanned(boost);
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 1 holds game, the second process run, so the list follows process order here,
        // not size.
        View game = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("game", text(game, R.id.boost_app_name));
        assertEquals(size(4096), text(game, R.id.boost_app_memory));
        View screen = boost.getWindow().getDecorView();
        // 2048 + 4096 + 1024 = 7168 KB, as all apps start checked.
        assertEquals(size(7168), text(screen, R.id.boost_memory_text));

        // The user unchecks the game: it keeps running, the others are stopped.
        game.performClick();
        // Unchecking game leaves 7168 − 4096 = 3072 KB.
        assertEquals(size(3072), text(screen, R.id.boost_memory_text));
        boost.findViewById(R.id.boost_button).performClick();
        waitFor(boost::isFinishing);
        // The kills follow list order, maps then chat, and skip game.
        assertEquals(List.of("com.example.maps", "com.example.chat"), Processes.KILLED);

        Intent result = shadowOf(boost).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        // Mode 1 is the boost result.
        assertEquals(1, result.getIntExtra(CleanResultActivity.EXTRA_CLEAN_MODE, -1));
        CleanResultActivity page = Robolectric.buildActivity(CleanResultActivity.class, result).setup().get();
        // The text is R.string.cm followed directly by the size, with no space; the page's timer
        // runs on the main looper (see AppTest), so waitFor's clock steps let it finish.
        String freed = app.getString(R.string.cm) + size(3072);
        waitFor(() -> freed.equals(text(page.getWindow().getDecorView(), R.id.rn)));
        assertEquals(app.getString(R.string.aw), page.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void boostListsOnlyOtherThirdPartyAppsAndStopsNoneUnchecked() throws Exception {
        run(processes, "com.example.maps", 2048, false);
        run(processes, "com.android.phone", 8192, true);
        // Added without run: this app's own process, a package that was never installed, and a
        // second maps process whose name has a suffix but whose package list names maps.
        processes.add(new RunningAppProcessInfo(app.getPackageName(), 90, new String[]{app.getPackageName()}));
        processes.add(new RunningAppProcessInfo("gone.app", 91, new String[]{"gone.app"}));
        processes.add(new RunningAppProcessInfo("com.example.maps:sync", 92, new String[]{"com.example.maps"}));
        // pid 92 reports 1024 KB, so maps totals 2048 + 1024 = 3072 KB.
        Processes.PSS_KB.put(92, 1024);
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(processes);

        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        RecyclerView list = scanned(boost);
        // Neither this app, nor a system app, nor one not installed; both processes of maps count.
        assertEquals(1, list.getAdapter().getItemCount());
        View maps = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(size(3072), text(maps, R.id.boost_app_memory));

        // With nothing checked nothing is stopped, and the result says no memory was freed.
        maps.performClick();
        boost.findViewById(R.id.boost_button).performClick();
        waitFor(boost::isFinishing);
        assertTrue(Processes.KILLED.isEmpty());
        // When nothing is freed, the result extra is the R.string.cn text instead of a size.
        assertEquals(app.getString(R.string.cn), shadowOf(boost).getNextStartedActivity()
                .getStringExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO));
    }

    @Test
    public void coolerShowsTheTemperatureInTheChosenUnitAndCoolsDown() throws Exception {
        run(processes, "com.example.game", 4096, false);
        // Sent as a sticky broadcast so the cooler can read it when it starts; EXTRA_TEMPERATURE
        // is in tenths of a degree, so 415 is 41.5°C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 415));
        Intent open = tile(R.id.aq);
        assertEquals(CoolActivity.class.getName(), open.getComponent().getClassName());
        CoolActivity cool = Robolectric.buildActivity(CoolActivity.class, open).setup().get();
        View screen = cool.getWindow().getDecorView();
        assertEquals("41.5°C", text(screen, R.id.cool_temperature));

        // Fahrenheit chosen on the settings screen reaches the open cooler.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment prefs = (SettingsFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("MySettingFragment");
        ((ListPreference) prefs.findPreference("temp_unit")).setValue("1");
        // The same decor view is read again without rebuilding the cooler, so the unit reaches a
        // screen that is already open.
        assertEquals("106.7°F", text(screen, R.id.cool_temperature));

        View button = cool.findViewById(R.id.cool_button);
        waitFor(button::isEnabled);
        button.performClick();
        waitFor(cool::isFinishing);
        assertEquals(List.of("com.example.game"), Processes.KILLED);
        Intent result = shadowOf(cool).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        // Mode 2 is the cooler result, and its summary is formatted with the count of apps
        // stopped, 1 here.
        assertEquals(2, result.getIntExtra(CleanResultActivity.EXTRA_CLEAN_MODE, -1));
        assertEquals(app.getString(R.string.cool_result_summary, 1),
                result.getStringExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO));
    }
}
