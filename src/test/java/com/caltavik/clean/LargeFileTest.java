/*
 * Tests the large-file features end to end. Helpers create files of exact length on external
 * storage, click a tile on one of the main screen's fragments, and read a large-file list's rows
 * once its adapter is attached. The first test walks every tab of the advanced-tab screen, deletes
 * one checked image and follows the result page. The second checks that the home tiles' image and
 * video screens each list only their own type. The third reads LargeFileScanner's groups directly.
 * Every test creates its files before any screen or scan starts, so the search can find them.
 */
package com.caltavik.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caltavik.clean.app.ui.cleanresult.CleanResultActivity;
import com.caltavik.clean.app.ui.largefile.LargeFileActivity;
import com.caltavik.clean.app.ui.largefile.LargeImageFileActivity;
import com.caltavik.clean.app.ui.largefile.LargeVideoFileActivity;
import com.caltavik.clean.app.ui.main.MainActivity;
import com.caltavik.clean.app.ui.main.view.AdvancedFragment;
import com.caltavik.clean.data.largefile.LargeFileScanner;
import com.caltavik.clean.data.largefile.base.BaseLargeFile;
import com.caltavik.clean.utils.FileSizeUtils;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.clean.view.HomeFragment;
import com.caltavik.smooth.sweet.cleaner.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Large files from the advanced tab (tabs by type) and the home tab (images, videos): the files
 * over the threshold on external storage, deleting the checked ones, the result page (mode 4).
 */
public class LargeFileTest extends AppTest {
    /**
     * Bytes in a mebibyte (1048576). Products such as 30 * MB are long, because MB is long.
     */
    private static final long MB = 1024 * 1024;

    /**
     * The file's parent folders are created first. setLength then gives the file the requested
     * length without writing content, and it truncates or extends a file already at that path. The
     * File is returned so a test can later check whether it still exists.
     */
    private static File make(String path, long size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    /**
     * Joins the first two strings FileSizeUtils.formatSize returns with a space, the form a row's
     * size takes. Expected texts therefore follow the app's own formatting instead of a hard-coded
     * figure.
     */
    private static String sizeText(long size) {
        String[] parts = FileSizeUtils.formatSize(size);
        return parts[0] + " " + parts[1];
    }

    /** Starts the main screen and clicks the tile with this id on the given tab's fragment. */
    private Intent clickTile(Class<? extends Fragment> tab, int tile) {
        // idle() lets MainActivity attach its fragments before they are searched for the one of
        // the requested class.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                fragment.getView().findViewById(tile).performClick();
            }
        }
        // Robolectric records the launch instead of running it, so the caller gets the intent back
        // and starts that activity itself.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The rows a large-file list shows, as "name size", once its search is done. */
    private static List<String> rows(View page) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.large_file_list);
        // The adapter is set once the search is done, so waiting for it means the rows are final.
        waitFor(() -> list.getAdapter() != null);
        // An exact 1000 x 3000 measure and a layout make the RecyclerView bind view holders.
        // Without them findViewHolderForAdapterPosition finds nothing, and rows below the 3000
        // height would have no holder either.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.large_file_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.large_file_size)).getText());
        }
        return rows;
    }

    @Test
    public void advancedTileShowsTabsByTypeAndDeletesTheCheckedFiles() throws Exception {
        make("Movies/trip.mp4", 30 * MB);
        // At 1 MB this file is expected to be too small to appear, so the Videos tab lists only
        // trip.mp4.
        make("Movies/short.mp4", MB);
        File big = make("DCIM/Camera/pano.jpg", 20 * MB);
        File kept = make("Pictures/scan.png", 12 * MB);
        make("Music/live.mp3", 11 * MB);
        make("Documents/book.pdf", 15 * MB);
        File other = make("Download/backup.zip", 40 * MB);
        // The red-dot flag is set first so the assertion after the click shows that opening the
        // screen cleared it. Reading it with a default of true means a missing key would also
        // fail.
        PrefsManager.getInstance().putBoolean("need_show_red_dot_large_file", true);

        Intent intent = clickTile(AdvancedFragment.class, R.id.av);
        assertEquals(LargeFileActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(PrefsManager.getInstance().getBoolean("need_show_red_dot_large_file", true));
        FragmentActivity screen = Robolectric.buildActivity(LargeFileActivity.class, intent).setup().get();
        ViewPager pager = screen.findViewById(R.id.large_file_pager);

        // Each entry is a tab title followed by its expected rows in list order, largest first, so
        // pano.jpg (20 MB) comes before scan.png (12 MB).
        String[][] tabs = {{"Videos", "trip.mp4 " + sizeText(30 * MB)},
                {"Images", "pano.jpg " + sizeText(20 * MB), "scan.png " + sizeText(12 * MB)},
                {"Audio", "live.mp3 " + sizeText(11 * MB)},
                {"Documents", "book.pdf " + sizeText(15 * MB)},
                {"Others", "backup.zip " + sizeText(40 * MB)}};
        assertEquals(tabs.length, pager.getAdapter().getCount());
        // Each page is selected and the looper idled before its fragment is looked up, because the
        // pager creates page fragments around the current item.
        for (int i = tabs.length - 1; i >= 0; i--) {
            pager.setCurrentItem(i);
            idle();
            assertEquals(tabs[i][0], pager.getAdapter().getPageTitle(i).toString());
            View page = screen.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.large_file_pager + ":" + i).getView();
            // The title is dropped, then the remaining rows are compared in order.
            assertEquals(List.of(tabs[i]).subList(1, tabs[i].length), rows(page));
        }

        // On the images tab (now shown), check the larger one and delete it.
        View page = screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.large_file_pager + ":1").getView();
        RecyclerView list = page.findViewById(R.id.large_file_list);
        Button delete = page.findViewById(R.id.large_file_delete);
        // The delete button stays disabled while no row is checked.
        assertFalse(delete.isEnabled());
        // Position 0 is pano.jpg, the largest image. Checking it makes the button text carry the
        // checked total of 20 MB.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(app.getString(R.string.large_file_delete, sizeText(20 * MB)), delete.getText().toString());
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The screen finishes once the deletion after the dialog's confirmation has run.
        waitFor(screen::isFinishing);

        assertFalse(big.exists());
        // Only the checked file goes: scan.png on the same tab and backup.zip on another tab
        // remain.
        assertTrue(kept.exists() && other.exists());
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        // Mode 4 is the value the large-file flow passes to the result page.
        assertEquals(4, result.getIntExtra(CleanResultActivity.EXTRA_CLEAN_MODE, -1));
        CleanResultActivity resultPage = Robolectric.buildActivity(CleanResultActivity.class, result).setup().get();
        TextView summary = resultPage.findViewById(R.id.rn);
        String[] freed = FileSizeUtils.formatSize(20 * MB);
        String text = app.getString(R.string.large_file_freed, freed[0], freed[1]);
        // The summary travels as an intent extra, and the result page shows it after a delay,
        // hence the wait on the next line.
        assertEquals(text, result.getStringExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO));
        waitFor(() -> summary.getText().toString().equals(text));
        assertEquals(app.getString(R.string.g2), resultPage.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void homeTilesOpenImageAndVideoScreensListingOnlyTheirType() throws Exception {
        // One file per kind. setup.bin at 50 MB must show on neither the image screen nor the
        // video screen.
        make("DCIM/photo.jpg", 14 * MB);
        make("Movies/film.mkv", 25 * MB);
        make("Download/setup.bin", 50 * MB);

        Intent images = clickTile(HomeFragment.class, R.id.d7);
        assertEquals(LargeImageFileActivity.class.getName(), images.getComponent().getClassName());
        FragmentActivity imageScreen = Robolectric.buildActivity(LargeImageFileActivity.class, images).setup().get();
        // These screens hold the list directly rather than inside a pager, so the whole content
        // view is searched.
        assertEquals(List.of("photo.jpg " + sizeText(14 * MB)), rows(imageScreen.findViewById(android.R.id.content)));

        Intent videos = clickTile(HomeFragment.class, R.id.d9);
        assertEquals(LargeVideoFileActivity.class.getName(), videos.getComponent().getClassName());
        FragmentActivity videoScreen = Robolectric.buildActivity(LargeVideoFileActivity.class, videos).setup().get();
        assertEquals(List.of("film.mkv " + sizeText(25 * MB)), rows(videoScreen.findViewById(android.R.id.content)));
    }

    /**
     * Names come in the order LargeFileScanner's group for the type holds them.
     */
    private static List<String> names(int type) {
        List<String> names = new ArrayList<>();
        for (BaseLargeFile file : LargeFileScanner.getInstance().getGroup(type).getFiles()) {
            names.add(file.getName());
        }
        return names;
    }

    @Test
    public void searchKeepsFilesFromTheThresholdUpTypedByExtensionLargestFirst() throws Exception {
        // Exactly MIN_SIZE is kept and one byte less is dropped. The extensions .MOV, .Mp4 and
        // .JPEG are expected to be matched regardless of case. A name ending in .part, or one with
        // no extension, falls under Others.
        make("a/at.mp4", BaseLargeFile.MIN_SIZE);
        make("a/below.mp4", BaseLargeFile.MIN_SIZE - 1);
        make("a/b/c/deep.MOV", BaseLargeFile.MIN_SIZE + 5);
        make("a/CLIP.Mp4", BaseLargeFile.MIN_SIZE + 9);
        make("a/movie.mp4.part", 20 * MB);
        make("a/noextension", 21 * MB);
        make("a/photo.JPEG", 22 * MB);
        // clear() runs after the files exist and before getGroup, so the groups that are read are
        // expected to reflect these files.
        LargeFileScanner.getInstance().clear();
        // The order is largest first: CLIP.Mp4 (MIN_SIZE + 9), then deep.MOV (+5), then at.mp4
        // (+0).
        assertEquals(List.of("CLIP.Mp4", "deep.MOV", "at.mp4"), names(BaseLargeFile.TYPE_VIDEO));
        // noextension (21 MB) precedes movie.mp4.part (20 MB), again by size.
        assertEquals(List.of("noextension", "movie.mp4.part"), names(BaseLargeFile.TYPE_OTHER));
        assertEquals(List.of("photo.JPEG"), names(BaseLargeFile.TYPE_IMAGE));
    }
}
