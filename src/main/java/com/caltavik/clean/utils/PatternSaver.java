/*
 * Stores one SHA-1 digest in the app's files directory. savePattern writes the digest of a drawn
 * pattern, hasPattern tests whether the file holds anything, and checkPattern reads the stored
 * bytes and compares them with the digest of a new attempt. Dots are hashed in drawing order, so
 * the same dots drawn in another order do not match.
 */
package com.caltavik.clean.utils;

import android.content.Context;

import com.caltavik.clean.app.ui.applock.gui.LockPatternView;
import com.caltavik.clean.utils.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Keeps the app-lock pattern as a SHA-1 hash of its dots (row * 3 + column each) in a private
 * file, and checks drawn patterns against it.
 */
public class PatternSaver {
    private static final String TAG = "PatternSaver";
    private static final String FILE_NAME = "gesture.key";
    private final File file;

    public PatternSaver(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
    }

    private static byte[] patternToHash(List<LockPatternView.Cell> pattern) {
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < pattern.size(); i++) {
            LockPatternView.Cell cell = pattern.get(i);
            // E.g. row 1, column 2 gives 5; each dot becomes one byte.
            bytes[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            // SHA-1 is one of the algorithms every Java platform must provide, so this branch is
            // not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public void savePattern(List<LockPatternView.Cell> pattern) {
        // Overwrites any earlier pattern; a failed write is only logged, and the caller gets no
        // result.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(patternToHash(pattern));
        } catch (IOException e) {
            Logger.error(TAG, "savePattern", e);
        }
    }

    public boolean hasPattern() {
        // A missing file has length 0, which means no pattern yet; even an empty pattern saves a
        // 20-byte digest.
        return file.length() > 0;
    }

    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        if (pattern == null || !hasPattern()) {
            return false;
        }
        byte[] stored = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            if (in.read(stored) != stored.length) {
                return false;
            }
        } catch (IOException e) {
            Logger.error(TAG, "checkPattern", e);
            return false;
        }
        // isEqual compares the full arrays, so a stored value of another length never matches.
        return MessageDigest.isEqual(stored, patternToHash(pattern));
    }
}
