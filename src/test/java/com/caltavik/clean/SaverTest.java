/*
 * Runs battery saver from the advanced tab against a shadow that supplies the running processes
 * and records which ones are killed, then follows the saver into the result page in mode 3. The
 * draining apps are listed with their share of use. The user's selection decides which apps are
 * stopped, and the saved share becomes the result page's info. A stored last-run time sets a
 * cool-down during which the saver skips the scan and goes straight to the result.
 */
package com.caltavik.clean;

import static com.caltavik.clean.BoostTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.cleanresult.CleanResultActivity;
import com.caltavik.clean.app.ui.saver.SaverActivity;
import com.caltavik.clean.data.settings.AppSettings;
import com.caltavik.smooth.sweet.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Battery saver from the advanced tab: the draining apps, the chosen ones stopped, the result page
 * in mode 3, and the cool-down before the next scan.
 */
@Config(shadows = BoostTest.Processes.class)
public class SaverTest extends AppTest {
    /**
     * Handed to every BoostTest.run call in this class.
     */
    private final List<RunningAppProcessInfo> processes = new ArrayList<>();

    @Before
    public void clearProcesses() {
        // PSS_KB and KILLED are static on the shadow, so without this they would carry over from
        // one test to the next.
        BoostTest.Processes.PSS_KB.clear();
        BoostTest.Processes.KILLED.clear();
    }

    private SaverActivity open(Intent intent) {
        SaverActivity saver = Robolectric.buildActivity(SaverActivity.class, intent).setup().get();
        // Idles so the work posted during setup has run before the test looks at the screen.
        idle();
        return saver;
    }

    private static String info(Intent intent) {
        return intent.getStringExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO);
    }

    @Test
    public void saverStopsTheChosenDrainingAppsAndReportsTheSavedShare() throws Exception {
        run(processes, "com.example.maps", 512, false);
        run(processes, "com.example.game", 1024, false);
        run(processes, "com.example.chat", 512, false);
        // The last argument marks this process as a system app, which the saver leaves out of its
        // list.
        run(processes, "com.android.phone", 4096, true);
        Intent intent = BoostTest.tile(R.id.b6);
        assertEquals(SaverActivity.class.getName(), intent.getComponent().getClassName());
        SaverActivity saver = open(intent);
        View stop = saver.findViewById(R.id.e7);
        waitFor(() -> stop.getVisibility() == View.VISIBLE);
        RecyclerView list = saver.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Three items, because the system process is not listed.
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("game", BoostTest.text(first, R.id.saver_app_name));
        // The shares match each app's figure over the listed total: 512 + 1024 + 512 = 2048, so
        // game's 1024 is 50 % and the other two 25 % each. Game sorts first as the largest.
        assertEquals("50%", BoostTest.text(first, R.id.saver_app_percent));

        View page = saver.getWindow().getDecorView();
        assertEquals("Apps selected: 3", BoostTest.text(page, R.id.d3));

        // The user leaves chat (25 %) running.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Apps selected: 2", BoostTest.text(page, R.id.d3));
        stop.performClick();
        waitFor(saver::isFinishing);
        // Only the two apps still selected are killed, in list order.
        assertEquals(List.of("com.example.game", "com.example.maps"), BoostTest.Processes.KILLED);
        Intent result = shadowOf(saver).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3, result.getIntExtra(CleanResultActivity.EXTRA_CLEAN_MODE, -1));
        // The saved share is the sum of the stopped apps' shares, 50 + 25 = 75.
        assertEquals("Battery drain saved, in percent: 75", info(result));

        // A second visit within the cool-down goes straight to the result page.
        SaverActivity again = open(new Intent(app, SaverActivity.class).putExtra("is_notif_alert", true));
        // Within the cool-down the saver starts the result page at once, carries the
        // is_notif_alert flag over, and gives a fixed string as info.
        Intent skip = shadowOf(again).getNextStartedActivity();
        assertEquals(3, skip.getIntExtra(CleanResultActivity.EXTRA_CLEAN_MODE, -1));
        assertTrue(skip.getBooleanExtra("is_notif_alert", false));
        assertEquals(app.getString(R.string.cg), info(skip));
        assertTrue(again.isFinishing());
    }

    @Test
    public void saverScansAgainAfterTheCoolDownAndEndsAtOnceWhenNothingDrains() throws Exception {
        run(processes, "com.android.phone", 4096, true);
        long now = System.currentTimeMillis();
        // 170 seconds ago is still inside the cool-down, while 190 seconds ago below is past it,
        // so the limit lies between the two.
        AppSettings.getInstance().putLong("last_saver_time", now - 170_000);
        assertEquals(app.getString(R.string.cg), info(shadowOf(open(null)).getNextStartedActivity()));

        AppSettings.getInstance().putLong("last_saver_time", now - 190_000);
        SaverActivity saver = open(null);
        // Past the cool-down nothing starts at once, because the scan runs first.
        assertNull(shadowOf(saver).getNextStartedActivity());
        assertFalse(saver.isFinishing());
        // Only a system app runs: no list, the result page follows the scan.
        waitFor(saver::isFinishing);
        assertTrue(BoostTest.Processes.KILLED.isEmpty());
        Intent result = shadowOf(saver).getNextStartedActivity();
        assertEquals(3, result.getIntExtra(CleanResultActivity.EXTRA_CLEAN_MODE, -1));
        assertEquals(app.getString(R.string.cg), info(result));
        // The stop button was never shown, since nothing was listed to stop.
        assertFalse(saver.findViewById(R.id.e7).getVisibility() == View.VISIBLE);
    }
}
