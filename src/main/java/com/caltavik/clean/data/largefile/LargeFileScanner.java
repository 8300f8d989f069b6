/*
 * A singleton that keeps one size-sorted list of large files. getGroup fills the cache on first
 * use while holding the lock, then filters by type while keeping the order, so every group is
 * sorted too. delete removes entries under the same lock, and clear only drops the reference.
 */
package com.caltavik.clean.data.largefile;

import android.os.Environment;

import com.caltavik.clean.app.ui.largefile.model.FileSizeSummary;
import com.caltavik.clean.data.largefile.base.BaseLargeFile;
import com.caltavik.clean.data.largefile.model.LargeFileGroup;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

/**
 * Finds the files of at least BaseLargeFile.MIN_SIZE on external storage and deletes chosen ones.
 * One walk serves every tab: the result is kept until clear().
 */
public final class LargeFileScanner {
    private static final LargeFileScanner INSTANCE = new LargeFileScanner();

    private final Object lock = new Object();
    /**
     * Volatile so the lock-free clear is seen by the next getGroup; null means no walk is kept.
     */
    private volatile List<BaseLargeFile> files;

    private LargeFileScanner() {
    }

    public static LargeFileScanner getInstance() {
        return INSTANCE;
    }

    /**
     * The large files of one type, largest first. Walks the storage on the first call, so call it
     * off the main thread.
     */
    public LargeFileGroup getGroup(int type) {
        List<BaseLargeFile> group = new ArrayList<>();
        // Holding the lock through the walk makes concurrent callers wait for one walk instead of
        // each starting their own.
        synchronized (lock) {
            List<BaseLargeFile> all = files;
            if (all == null) {
                all = scan(Environment.getExternalStorageDirectory());
                files = all;
            }
            for (BaseLargeFile file : all) {
                if (file.getType() == type) {
                    group.add(file);
                }
            }
        }
        return new LargeFileGroup(group);
    }

    /**
     * Deletes the files and returns the size and count of those now gone.
     */
    public FileSizeSummary delete(List<BaseLargeFile> targets) {
        long size = 0;
        int count = 0;
        synchronized (lock) {
            List<BaseLargeFile> all = files;
            for (BaseLargeFile target : targets) {
                File file = target.getFile();
                // A file already gone counts as deleted. A file that still exists after a failed
                // delete is neither counted nor dropped from the cache.
                if (file.delete() || !file.exists()) {
                    size += target.getSize();
                    count++;
                    // Null after clear or before any walk; the files are still deleted, but no
                    // cache is updated.
                    if (all != null) {
                        all.remove(target);
                    }
                }
            }
        }
        return new FileSizeSummary(size, count);
    }

    /**
     * Forgets the last walk, so the next getGroup walks again. Does not wait for a running walk.
     */
    public void clear() {
        files = null;
    }

    private static List<BaseLargeFile> scan(File root) {
        List<BaseLargeFile> found = new ArrayList<>();
        Deque<File> dirs = new ArrayDeque<>();
        // Uses an explicit stack instead of recursion, so deep folder trees don't grow the call
        // stack. Visit order doesn't matter because the result is sorted afterwards.
        dirs.push(root);
        while (!dirs.isEmpty()) {
            File[] children = dirs.pop().listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    dirs.push(child);
                } else if (child.length() >= BaseLargeFile.MIN_SIZE) {
                    found.add(new BaseLargeFile(child));
                }
            }
        }
        Collections.sort(found, new Comparator<BaseLargeFile>() {
            @Override
            public int compare(BaseLargeFile a, BaseLargeFile b) {
                // Comparing b to a gives descending size, and Long.compare avoids the overflow
                // that subtracting longs could cause.
                return Long.compare(b.getSize(), a.getSize());
            }
        });
        return found;
    }
}
