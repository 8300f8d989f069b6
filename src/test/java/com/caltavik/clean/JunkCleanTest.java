package com.caltavik.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.cleanresult.CleanResultActivity;
import com.caltavik.clean.app.ui.junkclean.JunkCleanActivity;
import com.caltavik.clean.app.ui.junkclean.junkscanresult.JunkScanResultFragment;
import com.caltavik.clean.app.ui.main.MainActivity;
import com.caltavik.clean.utils.FileSizeUtils;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.smooth.sweet.cleaner.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Junk clean from the home tab: the scan of real files, the grouped check list, the clean and the
 * result page.
 */
public class JunkCleanTest extends AppTest {
    private static File write(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static String sizeText(long size) {
        String[] parts = FileSizeUtils.formatSize(size);
        return parts[0] + parts[1];
    }

    @Test
    public void homeShowsJunkAndJunkCleanDeletesTheCheckedFiles() throws Exception {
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
        waitFor(() -> tip.getText().toString().equals(total));

        main.findViewById(R.id.kx).performClick();
        Intent clean = shadowOf(main).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), clean.getComponent().getClassName());

        JunkCleanActivity junk = Robolectric.buildActivity(JunkCleanActivity.class, clean).setup().get();
        waitFor(() -> junk.getSupportFragmentManager().findFragmentByTag(JunkScanResultFragment.TAG) != null);
        idle();
        RecyclerView list = junk.findViewById(R.id.recycler_view);
        assertEquals(6, list.getAdapter().getItemCount());
        TextView firstGroupSize = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v5);
        assertEquals(sizeText(1000), firstGroupSize.getText().toString());

        // Open the .apk group (fourth) and uncheck its file: it stays, the rest go.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        TextView totalView = junk.findViewById(R.id.junk_result_total);
        assertEquals(sizeText(3860), totalView.getText().toString());
        junk.findViewById(R.id.junk_result_clean).performClick();

        assertTrue(apk.exists());
        assertFalse(cache.exists() || residual.exists() || ad.exists() || thumb.exists() || log.exists());
        Intent result = shadowOf(junk).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(sizeText(3860), result.getStringExtra("extra_junk_clean_info"));
        CleanResultActivity page = Robolectric.buildActivity(CleanResultActivity.class, result).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TextView summary = page.findViewById(R.id.rn);
        // The summary follows the animation's end by a 10 ms real-time timer.
        waitFor(() -> summary.getText().toString().equals(app.getString(R.string.d0) + " " + sizeText(3860)));

        // Within three minutes of a clean, junk clean goes straight to the result page.
        JunkCleanActivity again = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        assertEquals(CleanResultActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
