/*
 * Tests junk scanning and cleaning against real files written under Robolectric's external storage
 * directory. write fills each file with zero bytes of a given length, so every total is an exact
 * byte count, and sizeText formats bytes with no space, as the screens do. The UI tests wait on
 * MainActivity for the scan total, open JunkCleanActivity, wait for JunkScanResultFragment, change
 * checks in its grouped list and click clean. They then check which files still exist and what
 * CleanResultActivity receives. The other tests call JunkScanManager directly, or swap RxJava's io
 * scheduler to choose when the scan runs.
 */
package com.caltavik.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.cleanresult.CleanResultActivity;
import com.caltavik.clean.app.ui.junkclean.JunkCleanActivity;
import com.caltavik.clean.app.ui.junkclean.junkscanresult.JunkScanResultFragment;
import com.caltavik.clean.app.ui.main.MainActivity;
import com.caltavik.clean.app.ui.permissionguide.JunkGuideActivity;
import com.caltavik.clean.core.junk.JunkScanManager;
import com.caltavik.clean.core.junk.model.JunkType;
import com.caltavik.clean.data.settings.AppSettings;
import com.caltavik.clean.utils.FileSizeUtils;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.smooth.sweet.cleaner.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Junk clean from the home tab: the scan of real files, the grouped check list, the clean and the
 * result page.
 */
public class JunkCleanTest extends AppTest {
    private static File write(String path, int size) throws IOException {
        // Parent folders are made first because the nested folders don't exist in fresh storage;
        // the File is returned so the test can check later whether it still exists.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static String sizeText(long size) {
        String[] parts = FileSizeUtils.formatSize(size);
        // No space between number and unit, unlike BoostTest's size helper.
        return parts[0] + parts[1];
    }

    @Test
    public void homeShowsJunkAndJunkCleanDeletesTheCheckedFiles() throws Exception {
        // Six files in six groups: 1000 + 2000 + 300 + 4000 + 500 + 60 = 7860 bytes, the total the
        // home tip must reach.
        File cache = write("Android/data/" + app.getPackageName() + "/cache/c.bin", 1000);
        File residual = write("Android/data/gone.app/files/r.bin", 2000);
        File ad = write("adcache/ad.bin", 300);
        File apk = write("Download/old.apk", 4000);
        File thumb = write("DCIM/.thumbnails/t.jpg", 500);
        File log = write("logs/x.log", 60);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With app lock set up, no guide comes between the clean and its result page.
        PrefsManager.getInstance().putBoolean("app_lock_state", true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView tip = main.findViewById(R.id.a16);
        String total = sizeText(7860);
        // The tip changes only when the scan ends off the main thread, so the test uses waitFor
        // rather than idle.
        waitFor(() -> tip.getText().toString().equals(total));

        main.findViewById(R.id.kx).performClick();
        Intent clean = shadowOf(main).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), clean.getComponent().getClassName());

        JunkCleanActivity junk = Robolectric.buildActivity(JunkCleanActivity.class, clean).setup().get();
        waitFor(() -> junk.getSupportFragmentManager().findFragmentByTag(JunkScanResultFragment.TAG) != null);
        idle();
        RecyclerView list = junk.findViewById(R.id.recycler_view);
        // One collapsed row per group, six in all.
        assertEquals(6, list.getAdapter().getItemCount());
        TextView firstGroupSize = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v5);
        // The first group shows 1000 bytes, the app's own cache file.
        assertEquals(sizeText(1000), firstGroupSize.getText().toString());

        // Open the .apk group (fourth) and uncheck its file: it stays, the rest go.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Opening the group inserts its file rows after it; the new measure and layout create
        // their holders, so position 4 is the .apk file row.
        idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        TextView totalView = junk.findViewById(R.id.junk_result_total);
        // 7860 − 4000 = 3860 once the .apk is unchecked.
        assertEquals(sizeText(3860), totalView.getText().toString());
        junk.findViewById(R.id.junk_result_clean).performClick();

        // Checked right after the click with no wait, so the deletion must be done by the time the
        // click returns.
        assertTrue(apk.exists());
        assertFalse(cache.exists() || residual.exists() || ad.exists() || thumb.exists() || log.exists());
        Intent result = shadowOf(junk).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(sizeText(3860), result.getStringExtra("extra_junk_clean_info"));
        CleanResultActivity page = Robolectric.buildActivity(CleanResultActivity.class, result).setup().get();
        TextView summary = page.findViewById(R.id.rn);
        // Here the summary is R.string.d0, a space and the size, unlike the boost page's prefix
        // with no space.
        String cleaned = app.getString(R.string.d0) + " " + sizeText(3860);
        waitFor(() -> summary.getText().toString().equals(cleaned));

        // Within three minutes of a clean, junk clean goes straight to the result page.
        JunkCleanActivity again = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        assertEquals(CleanResultActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // It starts the result page and finishes itself, so the user never sees the junk screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void withoutUsageAccessTheMainTapOpensTheGuide() {
        // MODE_IGNORED denies usage access, so the main tap starts the guide for a result, with
        // request code 2.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.i8).performClick();
        ShadowActivity.IntentForResult guide = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(JunkGuideActivity.class.getName(), guide.intent.getComponent().getClassName());
        assertEquals(2, guide.requestCode);

        ActivityController<JunkGuideActivity> controller =
                Robolectric.buildActivity(JunkGuideActivity.class, guide.intent).setup();
        JunkGuideActivity guideActivity = controller.get();
        guideActivity.findViewById(R.id.junk_guide_grant).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(guideActivity).getNextStartedActivity().getAction());
        // The grant button only opens the usage access settings, and the guide stays open while
        // the user is there.
        assertFalse(guideActivity.isFinishing());
        // Back from the setting with access granted, the guide closes with RESULT_OK.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Pausing and resuming stands in for coming back from settings; on resume the guide sees
        // the new mode and finishes.
        controller.pause().resume();
        assertTrue(guideActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guideActivity).getResultCode());
    }

    @Test
    public void scanRulesResidualsCheckedSizesAndCleaning() throws Exception {
        // Files owned by this app stay: only folders of packages that are not installed count as
        // residuals.
        File kept = write("Android/data/" + app.getPackageName() + "/files/keep.bin", 10);
        File gone = write("Android/data/gone.app/r.bin", 20);
        File apk = write("a.apk", 30);
        JunkScanManager manager = JunkScanManager.getInstance(app);
        // reset first so the manager starts with no results; startScan marks it started, and the
        // two scans are then called one at a time.
        manager.reset();
        manager.startScan();
        manager.scanAppResidual();
        manager.scanObsoleteApk();
        // The scans finish off the test thread, so the test waits until both groups have their one
        // file.
        waitFor(() -> manager.getJunkFiles(JunkType.OBSOLETE_APK).size() == 1
                && manager.getJunkFiles(JunkType.APP_RESIDUAL).size() == 1);
        // Only the folder of an app that is not installed is a residual.
        assertEquals("gone.app", manager.getJunkFiles(JunkType.APP_RESIDUAL).get(0).getName());
        assertTrue(manager.isScanStarted());
        // After only these two scans, the scan is started but not complete.
        assertFalse(manager.isScanComplete());
        // Only checked files count and only they are deleted.
        assertEquals(0, manager.getTotalSize());
        manager.setJunkFileChecked(manager.getJunkFiles(JunkType.APP_RESIDUAL).get(0), true);
        assertEquals(20, manager.getTotalSize());
        // clean returns the bytes deleted, 20, and the same amount is added to AppSettings'
        // running total.
        assertEquals(20, manager.clean());
        assertFalse(gone.exists());
        assertTrue(kept.exists() && apk.exists());
        assertEquals(20, AppSettings.getInstance().getTotalCleanedSize());
        manager.reset();
        // reset also clears the started flag and every group.
        assertFalse(manager.isScanStarted());
        assertTrue(manager.getJunkFiles(JunkType.OBSOLETE_APK).isEmpty());
    }

    @Test
    public void aFileThatFitsTwoTypesIsListedAndCleanedOnce() throws Exception {
        // The temp file sits in the cache folder of a package that is not installed, so it fits a
        // residual folder and a temp file at once.
        File temp = write("Android/data/com.gone.app/cache/web.tmp", 1000);
        File log = write("Android/data/" + app.getPackageName() + "/cache/app.log", 200);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrefsManager.getInstance().putBoolean("app_lock_state", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView tip = main.findViewById(R.id.a16);
        JunkScanManager manager = JunkScanManager.getInstance(app);
        // 1000 + 200 = 1200: the temp file counts once, not twice.
        waitFor(() -> manager.isScanComplete() && tip.getText().toString().equals(sizeText(1200)));

        main.findViewById(R.id.kx).performClick();
        JunkCleanActivity junk = Robolectric.buildActivity(JunkCleanActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> junk.getSupportFragmentManager().findFragmentByTag(JunkScanResultFragment.TAG) != null);
        idle();
        // The log is the installed app's cache, the temp file is in the residual folder: two groups.
        RecyclerView list = junk.findViewById(R.id.recycler_view);
        // Only two groups: the temp file is listed under the residual alone.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(log, manager.getJunkFiles(JunkType.APP_CACHE).get(0).getFile());
        assertEquals("com.gone.app", manager.getJunkFiles(JunkType.APP_RESIDUAL).get(0).getName());
        assertEquals(sizeText(1200), ((TextView) junk.findViewById(R.id.junk_result_total)).getText().toString());
        junk.findViewById(R.id.junk_result_clean).performClick();

        assertFalse(temp.exists() || log.exists());
        Intent result = shadowOf(junk).getNextStartedActivity();
        assertEquals(sizeText(1200), result.getStringExtra("extra_junk_clean_info"));
        CleanResultActivity page = Robolectric.buildActivity(CleanResultActivity.class, result).setup().get();
        TextView summary = page.findViewById(R.id.rn);
        waitFor(() -> summary.getText().toString().equals(app.getString(R.string.d0) + " " + sizeText(1200)));
        // The running total is also 1200, so the file is deleted and counted once.
        assertEquals(1200, AppSettings.getInstance().getTotalCleanedSize());
    }

    @Test
    public void filesFoundAfterTheScanScreenComesBackStayChecked() throws Exception {
        write("logs/x.log", 60);
        write("Download/old.apk", 4000);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A TestScheduler holds io work until triggerActions, so the scan can't finish before the
        // lifecycle round trip below.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        ActivityController<JunkCleanActivity> controller = Robolectric.buildActivity(JunkCleanActivity.class).setup();
        // The user leaves and comes back while the scan runs.
        controller.pause().stop().restart().start().resume();
        // The handler is removed before triggering, so later io work uses the real scheduler,
        // while work already queued on the test scheduler still runs.
        RxJavaPlugins.setIoSchedulerHandler(null);
        io.triggerActions();
        idle();
        // 60 + 4000 = 4060 bytes, both files checked after the screen came back.
        assertEquals(4060, JunkScanManager.getInstance(app).getTotalSize());
        JunkCleanActivity junk = controller.get();
        waitFor(() -> junk.getSupportFragmentManager().findFragmentByTag(JunkScanResultFragment.TAG) != null);
        idle();
        assertEquals(sizeText(4060), ((TextView) junk.findViewById(R.id.junk_result_total)).getText().toString());
    }

    @Test
    public void noJunkGoesStraightToTheResultPage() throws Exception {
        PrefsManager.getInstance().putBoolean("app_lock_state", true);
        JunkCleanActivity junk = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        waitFor(() -> junk.isFinishing());
        Intent result = shadowOf(junk).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        // With nothing found the result extra is an empty string, and the screen finishes without
        // showing a list.
        assertEquals("", result.getStringExtra("extra_junk_clean_info"));
    }
}
