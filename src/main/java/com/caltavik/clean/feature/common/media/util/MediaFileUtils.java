/*
 * Static helpers built on java.io streams: readFile and copyFile move bytes through an 8 KB
 * buffer, writeFile encodes text as UTF-8, and deleteFile and listFiles walk a directory tree by
 * recursion. The methods share no state. readFile and writeFile log their failures through Logger
 * and return normally, while copyFile lets a failure reach its caller. Every stream opened here is
 * closed in a finally block through closeQuietly.
 */
package com.caltavik.clean.feature.common.media.util;

import com.caltavik.clean.utils.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Static file helpers for the hidden media folders: create, read, write, copy, list and delete.
 */
public class MediaFileUtils {
    private static final String TAG = "MediaFileUtils";
    /**
     * Used to decode in readFile and to encode in writeFile, so text written here reads back
     * unchanged.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private MediaFileUtils() {
    }

    /**
     * Missing parent directories are created too; an existing path, even a plain file, is left as
     * it is.
     */
    public static void ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * The whole file as UTF-8 text, or "" when it cannot be read.
     */
    public static String readFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file collects in memory before it is decoded, so a multi-byte character
            // split across two reads still decodes whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), UTF_8);
        } catch (IOException e) {
            Logger.error(TAG, "read " + file, e);
            // A missing file also ends up here, because FileNotFoundException is an IOException,
            // so an empty file and a failed read both give "".
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    public static void writeFile(String content, String path, boolean append) {
        OutputStream out = null;
        try {
            // With append false the file is truncated first; a missing file is created, but not
            // its missing directories.
            out = new FileOutputStream(path, append);
            out.write(content.getBytes(UTF_8));
        } catch (IOException e) {
            Logger.error(TAG, "write " + path, e);
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Deletes a file, or a directory with everything under it.
     */
    public static boolean deleteFile(File file) {
        // Children go first because File.delete returns false for a directory that still holds
        // entries; their own results are ignored, so a leftover child shows only as false from the
        // final delete.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Every file under the directory, at any depth; directories themselves are not listed.
     */
    public static List<File> listFiles(File dir) {
        List<File> result = new ArrayList<>();
        File[] children = dir.listFiles();
        // listFiles gives null for a plain file, a missing path or an unreadable directory, and
        // all of these yield an empty list.
        if (children == null) return result;
        for (File child : children) {
            if (child.isDirectory()) {
                // E.g. for a/x.jpg and a/b/y.jpg, the recursive call on b adds y.jpg next to
                // x.jpg, and b itself is left out.
                result.addAll(listFiles(child));
            } else {
                result.add(child);
            }
        }
        return result;
    }

    public static void copyFile(File from, File to) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            // An existing target is overwritten, not appended to.
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // A failed close can lose written bytes, so it fails the copy.
            out.close();
            // Clearing out keeps the finally block from closing it a second time after a
            // successful close.
            out = null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Accepts null for a stream that was never opened and drops close errors, so the cleanup
     * cannot replace the exception thrown in the try block.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
