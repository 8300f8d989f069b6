/*
 * Tests safe photo, the clipboard manager and the Wi-Fi speed test, each opened from the advanced
 * tab. FakeMediaStore is registered under the "media" authority. Its static image and video path
 * lists are filled through mediaStore and inspected after hiding. write puts real bytes on
 * external storage, so hide and restore can be checked byte for byte. A local HttpServer answers
 * the speed test, whose URL goes into the "remote_config" preferences before each start.
 * openFromTile checks that the tile launched the expected screen and then starts that screen.
 */
package com.caltavik.clean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.clipboardmanager.ClipboardManagerActivity;
import com.caltavik.clean.app.ui.main.MainActivity;
import com.caltavik.clean.app.ui.main.view.AdvancedFragment;
import com.caltavik.clean.app.ui.privatePhoto.ui.SafePhotoHomeActivity;
import com.caltavik.clean.app.ui.wifispeed.WiFiSpeedTestActivity3;
import com.caltavik.clean.media.cache.MediaCacheManager;
import com.caltavik.clean.media.cache.MediaItem;
import com.caltavik.smooth.sweet.cleaner.R;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Safe photo, clipboard manager and Wi-Fi speed test, each opened from its tile on the advanced tab.
 */
public class MediaTest extends AppTest {
    /** The media store: the rows of image and video files, by path. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * The lists are static so the tests and the provider instance Robolectric creates share
         * them. They outlive a test unless mediaStore clears them.
         */
        static final List<String> images = new ArrayList<>();
        static final List<String> videos = new ArrayList<>();

        /**
         * A URI whose path contains "video" uses the video list, and every other URI uses the
         * image list.
         */
        private static List<String> rows(Uri uri) {
            return uri.getPath().contains("video") ? videos : images;
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort order are ignored. Every path of the list becomes a row
         * whose "_data" is the path and whose "date_modified" is 1.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "date_modified"});
            for (String path : rows(uri)) cursor.addRow(new Object[]{path, 1L});
            return cursor;
        }
        /**
         * The selection text is ignored. Each path in args is removed from the list, and only
         * paths actually present are counted.
         */
        @Override public int delete(Uri uri, String selection, String[] args) {
            int n = 0;
            for (String path : args) if (rows(uri).remove(path)) n++;
            return n;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Clicks the tile on MainActivity's advanced tab and starts the screen it opens. */
    private <T extends Activity> T openFromTile(int tile, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AdvancedFragment) f.getView().findViewById(tile).performClick();
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * FileOutputStream replaces any earlier content at the path with exactly these bytes.
     */
    private static File write(String path, byte[] bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Each list gets exactly one path. "media" is the MediaStore authority, so the app's
     * MediaStore queries reach FakeMediaStore.
     */
    private static void mediaStore(String image, String video) {
        FakeMediaStore.images.clear();
        FakeMediaStore.videos.clear();
        FakeMediaStore.images.add(image);
        FakeMediaStore.videos.add(video);
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** Lays the list out and clicks the row at position. */
    private static View click(RecyclerView list, int position) {
        // measure(0, 0) is unspecified in both directions. The layout then binds holders, so the
        // row at position exists and can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        return row;
    }

    /** In pick mode, hides the one item of the media-store folder "Camera"; returns its hidden row's name. */
    private static String hideFirst(SafePhotoHomeActivity safe, RecyclerView list) throws Exception {
        // Add enters pick mode. Item 0 is expected to be the "Camera" folder, whose item view is
        // itself a TextView, and item 1 the folder's one file, which is clicked to select it.
        safe.findViewById(R.id.safe_photo_add).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Camera", ((TextView) click(list, 0)).getText().toString());
        click(list, 1);
        safe.findViewById(R.id.safe_photo_hide).performClick();
        // Add showing again marks the end of pick mode. The list is then back to two rows, now
        // presumably the hidden items, and row 1's name is read.
        waitFor(() -> safe.findViewById(R.id.safe_photo_add).getVisibility() == View.VISIBLE
                && list.getAdapter().getItemCount() == 2);
        return ((TextView) click(list, 1).findViewById(R.id.safe_photo_row_name)).getText().toString();
    }

    @Test
    public void safePhotoHidesRestoresAndDeletesMediaStoreFiles() throws Exception {
        // Both files get the same known bytes so restore can be checked byte for byte.
        byte[] bytes = {1, 2, 3, 4};
        File photo = write("DCIM/Camera/a.jpg", bytes);
        File video = write("DCIM/Camera/v.mp4", bytes);
        mediaStore(photo.getPath(), video.getPath());
        SafePhotoHomeActivity safe = openFromTile(R.id.b5, SafePhotoHomeActivity.class);
        RecyclerView list = safe.findViewById(R.id.safe_photo_list);
        View empty = safe.findViewById(R.id.safe_photo_empty);
        // The empty view shows before anything is hidden.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // Hiding takes the file out of sight and out of the media store; restore brings it back.
        assertEquals("a.jpg", hideFirst(safe, list));
        // Hiding moves the file off its path and deletes its row from FakeMediaStore.
        assertFalse(photo.exists());
        assertTrue(FakeMediaStore.images.isEmpty());
        safe.findViewById(R.id.safe_photo_restore).performClick();
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // Restore puts the identical bytes back at the original path.
        assertArrayEquals(bytes, Files.readAllBytes(photo.toPath()));

        // Videos: hide, then delete.
        ((TabLayout) safe.findViewById(R.id.safe_photo_tabs)).getTabAt(1).select();
        assertEquals("v.mp4", hideFirst(safe, list));
        assertFalse(video.exists());
        assertTrue(FakeMediaStore.videos.isEmpty());
        safe.findViewById(R.id.safe_photo_delete).performClick();
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // Delete leaves neither the original path nor the path with ".wehf" appended.
        assertFalse(video.exists() || new File(video.getPath() + ".wehf").exists());
    }

    @Test
    public void hidingCountsOnlyMovedFilesAndGroupsByFolder() throws Exception {
        MediaCacheManager media = MediaCacheManager.getInstance();
        // gone.jpg and gone.mp4 are never written, so only a and b can be moved and hideItems
        // returns 2.
        File a = write("DCIM/a.jpg", new byte[]{1});
        File b = write("Pictures/b.jpg", new byte[]{2});
        File gone = new File(a.getParent(), "gone.jpg");
        File goneVideo = new File(a.getParent(), "gone.mp4");
        mediaStore(a.getPath(), goneVideo.getPath());
        assertEquals(2, media.hideItems(Arrays.asList(new MediaItem(a.getPath(), "Photo", 0),
                new MediaItem(gone.getPath(), "Photo", 0), new MediaItem(goneVideo.getPath(), "Video", 0),
                new MediaItem(b.getPath(), "Photo", 0))));
        // Both moved photos are cached. No video is cached, because its file never existed.
        assertEquals(2, media.loadCachedPhotos().size());
        assertTrue(media.loadCachedVideos().isEmpty());
        // Rows without a path compare without a crash: the screen keeps its selection in a set.
        assertFalse(new MediaItem(null, "Photo", 0).equals(new MediaItem(null, "Video", 0)));

        // Nothing chosen: the screen says so and changes nothing.
        SafePhotoHomeActivity safe = Robolectric.buildActivity(SafePhotoHomeActivity.class).setup().get();
        safe.findViewById(R.id.safe_photo_restore).performClick();
        assertEquals(safe.getString(R.string.safe_photo_none_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(a.exists() || b.exists());
    }

    @Test
    public void clipboardShowsTheClipKeepsHistoryAndClears() {
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // The clip is set before the screen opens so the screen's first read shows it.
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "first"));
        ClipboardManagerActivity screen = openFromTile(R.id.an, ClipboardManagerActivity.class);
        TextView current = screen.findViewById(R.id.clipboard_current);
        RecyclerView history = screen.findViewById(R.id.clipboard_history);
        assertEquals("first", current.getText().toString());

        clipboard.setPrimaryClip(ClipData.newPlainText("l", "second"));
        // idle() runs the clipboard change callback, which updates the current text and adds a
        // second history entry.
        idle();
        assertEquals("second", current.getText().toString());
        assertEquals(2, history.getAdapter().getItemCount());

        screen.findViewById(R.id.clipboard_clear).performClick();
        assertFalse(clipboard.hasPrimaryClip());
        assertEquals(screen.getString(R.string.clipboard_empty), current.getText().toString());
        screen.findViewById(R.id.clipboard_clear_history).performClick();
        assertEquals(0, history.getAdapter().getItemCount());
    }

    /** Serves 200 with size bytes at /ok, 200 with no body at /empty, and 404 elsewhere. */
    private static HttpServer server(int size) throws IOException {
        // Port 0 lets the system pick a free port on loopback. The test reads that port back for
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only /ok gets a body of size bytes. Passing -1 to sendResponseHeaders means no body,
            // so /empty and any 404 reply carry none.
            byte[] body = path.equals("/ok") ? new byte[size] : new byte[0];
            exchange.sendResponseHeaders(path.equals("/ok") || path.equals("/empty") ? 200 : 404,
                    body.length == 0 ? -1 : body.length);
            // Closing the response stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private String speedTest(WiFiSpeedTestActivity3 screen, HttpServer server, String path) throws Exception {
        // commit() writes the URL synchronously, so it is in place before the click starts the
        // test.
        app.getSharedPreferences("remote_config", 0).edit().putString("speed_test_url",
                "http://127.0.0.1:" + server.getAddress().getPort() + path).commit();
        View start = screen.findViewById(R.id.speed_test_start);
        start.performClick();
        // The start button is disabled while a test runs, so its re-enabling marks the end of the
        // run.
        waitFor(start::isEnabled);
        return ((TextView) screen.findViewById(R.id.speed_test_result)).getText().toString();
    }

    @Test
    public void speedTestReportsTheDownloadSpeedFromTheConfiguredServer() throws Exception {
        // 256 KiB gives the download a non-zero size to time.
        HttpServer server = server(256 * 1024);
        try {
            WiFiSpeedTestActivity3 screen = openFromTile(R.id.ba, WiFiSpeedTestActivity3.class);
            String result = speedTest(screen, server, "/ok");
            // The result has two decimals and " Mbps". A comma separator is allowed for locales
            // that use one, and it is swapped for a point before parsing.
            assertTrue(result, result.matches("\\d+[.,]\\d\\d Mbps"));
            assertTrue(result, Double.parseDouble(result.split(" ")[0].replace(',', '.')) > 0);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void speedTestFailsOnAnErrorOrAnEmptyReply() throws Exception {
        // With size 0 even /ok would send no body. Only the missing and empty paths are used, and
        // both must yield the failure text.
        HttpServer server = server(0);
        try {
            WiFiSpeedTestActivity3 screen = Robolectric.buildActivity(WiFiSpeedTestActivity3.class).setup().get();
            String failed = screen.getString(R.string.speed_test_failed);
            assertEquals(failed, speedTest(screen, server, "/missing"));
            assertEquals(failed, speedTest(screen, server, "/empty"));
        } finally {
            server.stop(0);
        }
    }
}
