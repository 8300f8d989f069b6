/*
 * A process-wide singleton that holds one result list per type and the set of types already
 * finished. Each scan call resets its type's list and walks storage on an io thread. On the main
 * thread it appends each file and notifies listeners. Completion or error marks the type finished;
 * when all six are finished, started is cleared, the scan time is stored and a JunkSizeEvent is
 * posted. Entries start unchecked, and getTotalSize and clean count only checked ones, so
 * setJunkFileChecked must run before anything is summed or deleted.
 */
package com.caltavik.clean.core.junk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.caltavik.clean.app.ui.main.event.JunkSizeEvent;
import com.caltavik.clean.core.junk.model.JunkFile;
import com.caltavik.clean.core.junk.model.JunkScanListener;
import com.caltavik.clean.core.junk.model.JunkType;
import com.caltavik.clean.data.settings.AppSettings;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The junk engine. Each scanXxx call walks the device's external storage for one junk type on a
 * background thread and reports each found file, then the finished type, on the main thread. The
 * results stay until reset, and clean deletes the checked files.
 */
public class JunkScanManager {
    /**
     * Compared against lowercased folder names; every entry is lowercase, so Ads or .ADCACHE match
     * too.
     */
    private static final List<String> AD_FOLDERS =
            Arrays.asList("ads", "adcache", ".adcache", "ad_cache", "adnetwork", ".ads");
    private static JunkScanManager instance;

    private final Context context;
    /**
     * Copy-on-write, so adding or releasing listeners while a notify loop runs doesn't disturb
     * that loop.
     */
    private final List<JunkScanListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<JunkType, List<JunkFile>> results = new EnumMap<>(JunkType.class);
    /**
     * Holds types whose scan ended, by completion or by error. The whole scan is complete when it
     * holds every value.
     */
    private final Set<JunkType> completed = EnumSet.noneOf(JunkType.class);
    /**
     * Set by startScan and cleared by reset or by the last type finishing; scan itself never sets
     * it.
     */
    private boolean started;

    private JunkScanManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to the first caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot each create an instance; later calls ignore their
     * context.
     */
    public static synchronized JunkScanManager getInstance(Context context) {
        if (instance == null) {
            instance = new JunkScanManager(context);
        }
        return instance;
    }

    public boolean isScanStarted() {
        return started;
    }

    public void reset() {
        started = false;
        results.clear();
        completed.clear();
    }

    public void addListener(JunkScanListener listener) {
        // A listener added twice is kept once, so it is not notified twice per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void startScan() {
        started = true;
    }

    /**
     * Stops reporting to the listeners; the results found so far are kept.
     */
    public void release() {
        listeners.clear();
    }

    public Disposable scanAppCache() {
        return scan(JunkType.APP_CACHE);
    }

    public Disposable scanAppResidual() {
        return scan(JunkType.APP_RESIDUAL);
    }

    public Disposable scanAdCache() {
        return scan(JunkType.AD_CACHE);
    }

    public Disposable scanObsoleteApk() {
        return scan(JunkType.OBSOLETE_APK);
    }

    public Disposable scanGalleryThumb() {
        return scan(JunkType.GALLERY_THUMB);
    }

    public Disposable scanTmpLog() {
        return scan(JunkType.TMP_LOG);
    }

    public boolean isScanComplete() {
        // Counts finished types against every enum value, so a JunkType with no matching scan call
        // keeps this false.
        return completed.size() == JunkType.values().length;
    }

    public List<JunkFile> getJunkFiles(JunkType type) {
        List<JunkFile> files = results.get(type);
        // A copy, and empty for a type not yet scanned. The JunkFile objects inside are shared, so
        // checking one through the copy changes getTotalSize and clean.
        return files == null ? new ArrayList<>() : new ArrayList<>(files);
    }

    /**
     * The size of the checked files.
     */
    public long getTotalSize() {
        long total = 0;
        for (List<JunkFile> files : results.values()) {
            for (JunkFile file : files) {
                if (file.isChecked()) {
                    total += file.getSize();
                }
            }
        }
        return total;
    }

    public void setJunkFileChecked(JunkFile junkFile, boolean checked) {
        junkFile.setChecked(checked);
    }

    /**
     * Deletes the checked files, drops them from the results and records the clean; returns the
     * bytes cleaned.
     */
    public long clean() {
        // The bytes reported are the stored sizes that getTotalSize sums. For example, checked
        // files of 3 MB and 5 MB give 8 MB.
        long cleaned = 0;
        for (List<JunkFile> files : results.values()) {
            // Removal is deferred to this list because the files list can't be changed while it is
            // being iterated.
            List<JunkFile> done = new ArrayList<>();
            for (JunkFile file : files) {
                if (file.isChecked()) {
                    delete(file.getFile());
                    cleaned += file.getSize();
                    done.add(file);
                }
            }
            files.removeAll(done);
        }
        AppSettings.getInstance().recordJunkClean(cleaned);
        return cleaned;
    }

    private Disposable scan(JunkType type) {
        // Replaces the type's list and unmarks the type before the background work starts. A
        // rescan therefore drops earlier results, and isScanComplete stays false until this type
        // finishes again.
        results.put(type, new ArrayList<>());
        completed.remove(type);
        // find and sizeOf run on an io thread, so the recursive size of a folder entry is also
        // computed off the main thread.
        return Observable.create((ObservableEmitter<JunkFile> emitter) -> {
            for (File file : find(type)) {
                emitter.onNext(new JunkFile(file, sizeOf(file)));
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    // Appends in emission order, then tells each listener about the file.
                    results.get(type).add(file);
                    for (JunkScanListener listener : listeners) {
                        listener.onJunkFileFound(file);
                    }
                }, error -> finish(type), () -> finish(type));
    }

    private void finish(JunkType type) {
        // When this finishes the last type, the time is stored and JunkSizeEvent posted before
        // listeners hear onItemScanned for that type.
        completed.add(type);
        if (isScanComplete()) {
            started = false;
            AppSettings.getInstance().putLong("last_junk_scan_time", System.currentTimeMillis());
            EventBus.getDefault().post(new JunkSizeEvent());
        }
        for (JunkScanListener listener : listeners) {
            listener.onItemScanned(type);
        }
    }

    private List<File> find(JunkType type) {
        List<File> found = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        // Read once per find call and shared by every heldDirs call in that call.
        Set<String> installed = installedPackages();
        switch (type) {
            // These two types report every file inside their folders. APP_RESIDUAL and AD_CACHE
            // report the folders themselves, so such an entry's size is its whole tree and clean
            // deletes it recursively.
            case APP_CACHE:
            case GALLERY_THUMB:
                for (File dir : heldDirs(type, root, installed)) {
                    collectFiles(dir, Collections.emptySet(), found);
                }
                break;
            case APP_RESIDUAL:
            case AD_CACHE:
                found.addAll(heldDirs(type, root, installed));
                break;
            // The walking types search all of storage except the folders held by the folder types.
            // An .apk under the data folder of an uninstalled app is already APP_RESIDUAL and is
            // skipped, while one outside the cache folder of an installed app is found.
            case OBSOLETE_APK:
                collectFiles(root, heldDirs(root, installed), found, ".apk");
                break;
            case TMP_LOG:
                collectFiles(root, heldDirs(root, installed), found, ".log", ".tmp", ".temp");
                break;
        }
        return found;
    }

    /**
     * The folders that all the folder-based types hold: the storage walks skip them, so no file is
     * in two types.
     */
    private static Set<File> heldDirs(File root, Set<String> installed) {
        // Runs the per-type overload for every type; types with no folders add nothing.
        Set<File> held = new HashSet<>();
        for (JunkType type : JunkType.values()) {
            held.addAll(heldDirs(type, root, installed));
        }
        return held;
    }

    /**
     * The folders a folder-based type holds: the cache folders of the installed apps (APP_CACHE),
     * the folders of apps that are not installed under Android/data and Android/obb (APP_RESIDUAL),
     * the ad folders at the root (AD_CACHE) and DCIM/.thumbnails (GALLERY_THUMB); none for the
     * other types.
     */
    private static List<File> heldDirs(JunkType type, File root, Set<String> installed) {
        List<File> dirs = new ArrayList<>();
        switch (type) {
            case APP_CACHE:
                // Adds the cache subfolder of each Android/data folder named after an installed
                // package, even if that subfolder doesn't exist; a missing one lists as null and
                // yields no files.
                for (File appDir : listDirs(new File(root, "Android/data"))) {
                    if (installed.contains(appDir.getName())) {
                        dirs.add(new File(appDir, "cache"));
                    }
                }
                break;
            case APP_RESIDUAL:
                for (String area : new String[]{"Android/data", "Android/obb"}) {
                    for (File appDir : listDirs(new File(root, area))) {
                        // A folder whose name matches no installed package exactly counts as
                        // residual.
                        if (!installed.contains(appDir.getName())) {
                            dirs.add(appDir);
                        }
                    }
                }
                break;
            case AD_CACHE:
                for (File dir : listDirs(root)) {
                    if (AD_FOLDERS.contains(dir.getName().toLowerCase(Locale.US))) {
                        dirs.add(dir);
                    }
                }
                break;
            case GALLERY_THUMB:
                // Added without checking that it exists; when it doesn't, its walk finds nothing.
                dirs.add(new File(root, "DCIM/.thumbnails"));
                break;
        }
        return dirs;
    }

    private Set<String> installedPackages() {
        Set<String> packages = new HashSet<>();
        for (ApplicationInfo info : context.getPackageManager()
                .getInstalledApplications(PackageManager.GET_META_DATA)) {
            packages.add(info.packageName);
        }
        return packages;
    }

    private static File[] listDirs(File dir) {
        // listFiles returns null for a missing or unreadable folder; the empty array lets callers
        // loop without a check.
        File[] dirs = dir.listFiles(File::isDirectory);
        return dirs == null ? new File[0] : dirs;
    }

    /**
     * Adds the files under dir, all of them or those whose name ends with one of the suffixes; the
     * folders in skip are not entered.
     */
    private static void collectFiles(File dir, Set<File> skip, List<File> found, String... suffixes) {
        // A folder in skip is treated like an unreadable one, so nothing under it is listed. File
        // equality compares paths, so skip entries must be built from the same root as dir.
        File[] children = skip.contains(dir) ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, skip, found, suffixes);
            } else if (suffixes.length == 0 || endsWithAny(child.getName().toLowerCase(Locale.US), suffixes)) {
                found.add(child);
            }
        }
    }

    private static boolean endsWithAny(String name, String[] suffixes) {
        for (String suffix : suffixes) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds up file lengths recursively; an unreadable folder adds 0.
     */
    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        // Children go first because File.delete removes only empty directories. For a plain file
        // listFiles is null, so only the file itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
