/*
 * Keeps a private store of hidden photos and videos and lists media grouped by folder, both from
 * that store and from MediaStore. Hiding moves a photo under the private photo directory and
 * renames a video in place, both with a ".wehf" suffix; hidden video paths are tracked in a JSON
 * meta file, hidden photos by listing the photo directory. Hiding deletes the original MediaStore
 * rows; restoring strips the suffix and asks the media scanner to index the file again. Lists are
 * cached in fields, filled lazily by getters and refreshed by reload after each hide or restore.
 * init must precede the first getInstance.
 */
package com.caltavik.clean.media.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.caltavik.clean.feature.common.media.util.MediaFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MediaCacheManager {
    private static final String TAG = "MediaCacheManager";
    private static MediaCacheManager instance;
    /**
     * Application context from init; the constructor, scanFile, deleteMediaRows and the MediaStore
     * queries all use it.
     */
    private static Context appContext;
    private String photoDir = null;
    private String videoDir = null;
    private List<MediaGroup> cachedPhotoGroups = null;
    /**
     * Like the two MediaStore lists below, this field stays unchanged when its load returns null,
     * so the matching getter tries the load again on its next call.
     */
    private List<MediaGroup> cachedVideoGroups = null;
    private List<MediaGroup> mediaStorePhotoGroups = null;
    private List<MediaGroup> mediaStoreVideoGroups = null;

    private MediaCacheManager() {
        String baseDir;
        // Without mounted external storage the store lives in the app's internal files directory;
        // otherwise in a dot-prefixed folder named after the package on external storage, e.g.
        // "<external>/.<package>".
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            baseDir = appContext.getFilesDir().getAbsolutePath();
        } else {
            baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + appContext.getPackageName();
        }

        MediaFileUtils.ensureDirectory(baseDir);
        // Photo and video subfolders are created up front so later moves and the meta file have a
        // parent directory.
        photoDir = baseDir + "/.photos";
        MediaFileUtils.ensureDirectory(photoDir);
        videoDir = baseDir + "/.videos";
        MediaFileUtils.ensureDirectory(videoDir);
    }

    public static MediaCacheManager getInstance() {
        if (instance == null) {
            synchronized (MediaCacheManager.class) {
                if (instance == null) {
                    instance = new MediaCacheManager();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    // The meta file lists the paths of hidden videos as a JSON array
    private JSONArray readMeta() {
        // Returns null both when the meta file is missing and when its content does not parse as a
        // JSON array, so callers treat both as having no hidden videos.
        String metaPath = videoDir + "/" + ".meta";
        File metaFile = new File(metaPath);
        if (!metaFile.exists()) return null;
        String jsonStr = MediaFileUtils.readFile(metaFile);
        try {
            return new JSONArray(jsonStr);
        } catch (JSONException ignored) {
        }
        return null;
    }

    private void writeMeta(JSONArray jsonArray) {
        String metaPath = videoDir + "/" + ".meta";
        MediaFileUtils.writeFile(jsonArray.toString(), metaPath, false);
    }

    private static void scanFile(String filePath) {
        appContext.sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
    }

    private void appendToMeta(List<String> pathList) {
        // New paths go first, then the old entries, e.g. existing [a] plus new [b] gives [b, a];
        // duplicates are not removed.
        JSONArray array = new JSONArray();
        for (String path : pathList) {
            array.put(path);
        }

        JSONArray existingArray = readMeta();
        if (existingArray != null && existingArray.length() > 0) {
            for (int i = 0; i < existingArray.length(); i++) {
                array.put(existingArray.optString(i));
            }
        }
        writeMeta(array);
    }

    private void removeFromMeta(List<String> pathList) {
        JSONArray existingArray = readMeta();
        // No meta file means nothing to remove; otherwise an entry is kept unless pathList holds
        // exactly the same string, so callers must pass the suffixed paths stored in the meta
        // file.
        if (existingArray == null) return;
        JSONArray newArray = new JSONArray();
        for (int i = 0; i < existingArray.length(); i++) {
            String path = existingArray.optString(i);
            if (!pathList.contains(path)) {
                newArray.put(path);
            }
        }
        writeMeta(newArray);
    }

    private static void deleteMediaRows(Uri uri, List<String> pathList) {
        if (pathList == null || pathList.isEmpty()) return;
        // whereClause, with the paths quoted, is only logged; the delete itself uses one ? per
        // path with the paths bound as arguments, e.g. two paths give "_data in (?, ?)".
        StringBuilder whereClause = new StringBuilder();
        StringBuilder placeholders = new StringBuilder();
        whereClause.append("(");
        placeholders.append("(");
        for (String pathUri : pathList) {
            // A length above 1 means a path already follows the opening parenthesis, so a
            // separator is needed before the next one.
            if (whereClause.length() > 1) {
                whereClause.append(", ");
                placeholders.append(", ");
            }
            whereClause.append("'");
            whereClause.append(pathUri);
            whereClause.append("'");
            placeholders.append("?");
        }
        whereClause.append(")");
        placeholders.append(")");

        Log.e(TAG, "Delete: " + whereClause.toString());
        String selection = MediaStore.MediaColumns.DATA + " in " + placeholders.toString();
        appContext.getContentResolver().delete(uri, selection, pathList.toArray(new String[0]));
    }

    private static List<MediaGroup> groupByDirectory(List<MediaItem> mediaItems) {
        // LinkedHashMap keeps folders in the order their first item appears, so MediaStore results
        // sorted newest first yield folders ordered by their newest item; items keep input order
        // within each group.
        Map<String, MediaGroup> groupMap = new LinkedHashMap<>();
        for (MediaItem item : mediaItems) {
            MediaGroup group = groupMap.get(item.parentPath);
            if (group == null) {
                group = new MediaGroup();
                groupMap.put(item.parentPath, group);
                group.directory = item.parentPath;
            }
            group.items.add(item);
        }
        return new ArrayList<>(groupMap.values());
    }

    public final void deleteItems(List<MediaItem> mediaItems) {
        // Both types lose their file, but only video paths are removed from the meta file, since
        // photos are found by listing the directory; other types are ignored and no cached list is
        // refreshed.
        List<String> videoPaths = new ArrayList<>();
        for (MediaItem item : mediaItems) {
            if (TextUtils.equals(item.type, "Photo")) {
                MediaFileUtils.deleteFile(new File(item.path));
            } else if (TextUtils.equals(item.type, "Video")) {
                MediaFileUtils.deleteFile(new File(item.path));
                videoPaths.add(item.path);
            }
        }
        removeFromMeta(videoPaths);
    }

    public final List<MediaGroup> loadCachedPhotos() {
        File photoDirFile = new File(photoDir);
        // Each listed file becomes a Photo item; since hidden photos keep their original path
        // beneath photoDir, grouping by parent folder mirrors the folders they came from.
        List<File> photoFiles = MediaFileUtils.listFiles(photoDirFile);
        List<MediaItem> mediaItems = new ArrayList<>();
        for (File photo : photoFiles) {
            MediaItem item = new MediaItem(photo.getAbsolutePath(), "Photo", photo.lastModified());
            mediaItems.add(item);
        }
        cachedPhotoGroups = groupByDirectory(mediaItems);
        return cachedPhotoGroups;
    }

    public final List<MediaGroup> loadCachedVideos() {
        JSONArray videoArray = readMeta();
        if (videoArray == null) return null;

        List<MediaItem> mediaItems = new ArrayList<>();
        for (int i = 0; i < videoArray.length(); i++) {
            String path = videoArray.optString(i);
            // Date is 0 because the meta file stores only paths.
            MediaItem item = new MediaItem(path, "Video", 0);
            mediaItems.add(item);
        }
        cachedVideoGroups = groupByDirectory(mediaItems);
        return cachedVideoGroups;
    }

    public final List<MediaGroup> loadMediaStorePhotos() {
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = appContext.getContentResolver();
        // All columns, newest modification first; a null cursor makes the method return null.
        Cursor cursor = resolver.query(contentUri, null, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");
        if (cursor == null) return null;

        List<MediaItem> mediaItems = new ArrayList<>();
        while (cursor.moveToNext()) {
            MediaItem item = new MediaItem(
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)),
                    "Photo",
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)));
            mediaItems.add(item);
        }
        cursor.close();
        mediaStorePhotoGroups = groupByDirectory(mediaItems);
        return mediaStorePhotoGroups;
    }

    public final List<MediaGroup> loadMediaStoreVideos() {
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = appContext.getContentResolver();
        Cursor cursor = resolver.query(contentUri, null, null, null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
        if (cursor == null) return null;

        List<MediaItem> mediaItems = new ArrayList<>();
        while (cursor.moveToNext()) {
            MediaItem item = new MediaItem(
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)),
                    "Video",
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)));
            mediaItems.add(item);
        }
        cursor.close();
        mediaStoreVideoGroups = groupByDirectory(mediaItems);
        return mediaStoreVideoGroups;
    }

    public final List<MediaGroup> getCachedPhotoGroups() {
        if (cachedPhotoGroups == null) {
            loadCachedPhotos();
        }
        return cachedPhotoGroups;
    }

    public final List<MediaGroup> getCachedVideoGroups() {
        if (cachedVideoGroups == null) {
            loadCachedVideos();
        }
        return cachedVideoGroups;
    }

    public final List<MediaGroup> getMediaStorePhotoGroups() {
        if (mediaStorePhotoGroups == null) {
            loadMediaStorePhotos();
        }
        return mediaStorePhotoGroups;
    }

    public final List<MediaGroup> getMediaStoreVideoGroups() {
        if (mediaStoreVideoGroups == null) {
            loadMediaStoreVideos();
        }
        return mediaStoreVideoGroups;
    }

    /**
     * Refreshes only the private-store lists; the MediaStore lists stay cached until their load
     * methods are called again.
     */
    public final void reload() {
        loadCachedPhotos();
        loadCachedVideos();
    }

    // Photos are moved under the private photo directory, videos are renamed in place; both get a ".wehf" suffix
    public final int hideItems(List<MediaItem> mediaItems) {
        int photoCount = 0;
        int videoCount = 0;

        List<String> photoUris = new ArrayList<>();
        List<String> videoUris = new ArrayList<>();

        List<String> videoPaths = new ArrayList<>();

        for (MediaItem item : mediaItems) {
            if (TextUtils.equals(item.type, "Photo")) {
                // The full original path is appended to photoDir, e.g. photoDir "/x/.photos" and
                // "/sdcard/DCIM/a.jpg" give "/x/.photos/sdcard/DCIM/a.jpg.wehf", which
                // restoreItems reverses.
                String toPath = photoDir + item.path + ".wehf";

                MediaFileUtils.ensureDirectory(new File(toPath).getParentFile().getAbsolutePath());

                File fromFile = new File(item.path);
                File toFile = new File(toPath);
                if (fromFile.renameTo(toFile)) {
                    photoUris.add(item.path);
                } else {
                    // renameTo can fail across file systems, so the file is copied instead and
                    // the original deleted only after a successful copy.
                    try {
                        MediaFileUtils.copyFile(fromFile, toFile);
                        MediaFileUtils.deleteFile(fromFile);
                        photoUris.add(item.path);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A photo that can be neither renamed nor copied is skipped: it is not
                        // counted and its MediaStore row is kept.
                        continue;
                    }
                }
                photoCount++;
            } else if (TextUtils.equals(item.type, "Video")) {
                File fromFile = new File(item.path);
                File toFile = new File(item.path + ".wehf");
                MediaFileUtils.ensureDirectory(toFile.getParentFile().getAbsolutePath());

                // Videos stay in their own folder, so a plain rename is used with no copy
                // fallback; a failed rename is neither counted nor recorded.
                if (fromFile.renameTo(toFile)) {
                    videoUris.add(item.path);
                    // The meta file stores the suffixed path, which is what loadCachedVideos lists
                    // and restoreItems removes.
                    videoPaths.add(item.path + ".wehf");
                    videoCount++;
                }
            }
        }
        // The meta file is updated before reload so the refreshed video list includes the new
        // entries; MediaStore rows are removed by original path only for items actually moved.
        appendToMeta(videoPaths);
        reload();
        deleteMediaRows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoUris);
        deleteMediaRows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoUris);

        return photoCount + videoCount;
    }

    // Strips the ".wehf" suffix (and, for photos, the private directory prefix) to get the original path
    public final int restoreItems(List<MediaItem> mediaItems) {
        int photoCount = 0;
        int videoCount = 0;

        List<String> videoUris = new ArrayList<>();
        for (MediaItem item : mediaItems) {
            if (TextUtils.equals(item.type, "Photo")) {
                String src = item.path;
                // Drops the photoDir prefix and the 5 characters of ".wehf", e.g.
                // "/x/.photos/sdcard/DCIM/a.jpg.wehf" gives "/sdcard/DCIM/a.jpg"; the path must
                // start with photoDir and end with the suffix for this to hold.
                String dest = src.substring(photoDir.length(), src.length() - 5);

                File srcFile = new File(src);
                File destFile = new File(dest);

                // The original folder may no longer exist, so it is recreated before the move.
                MediaFileUtils.ensureDirectory(destFile.getParent());
                if (srcFile.renameTo(destFile)) {
                    scanFile(dest);
                } else {
                    try {
                        MediaFileUtils.copyFile(srcFile, destFile);
                        MediaFileUtils.deleteFile(srcFile);
                        scanFile(dest);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                }
                photoCount++;
            } else if (TextUtils.equals(item.type, "Video")) {
                File srcFile = new File(item.path);
                String src = item.path;
                // Removing the 5-character suffix restores the original name in the same folder.
                String dest = src.substring(0, src.length() - 5);
                File destFile = new File(dest);

                if (srcFile.renameTo(destFile)) {
                    // The suffixed path is collected because that is the form stored in the meta
                    // file.
                    videoUris.add(item.path);
                    scanFile(dest);
                    videoCount++;
                }
            }
        }
        removeFromMeta(videoUris);
        reload();
        return photoCount + videoCount;
    }
}
