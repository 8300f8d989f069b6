/*
 * Holds one list of large files and sums over its checked ones. getCheckedFiles and getCheckedSize
 * each walk the list again, so they reflect the checked flags as they are at the time of the call.
 */
package com.caltavik.clean.data.largefile.model;

import com.caltavik.clean.data.largefile.base.BaseLargeFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The large files of one type, largest first.
 */
public final class LargeFileGroup {
    /**
     * Kept as passed in, not copied, so changes the caller makes to the list show through here.
     */
    private final List<BaseLargeFile> files;

    public LargeFileGroup(List<BaseLargeFile> files) {
        this.files = files;
    }

    public List<BaseLargeFile> getFiles() {
        return files;
    }

    public List<BaseLargeFile> getCheckedFiles() {
        List<BaseLargeFile> checked = new ArrayList<>();
        for (BaseLargeFile file : files) {
            if (file.isChecked()) {
                checked.add(file);
            }
        }
        return checked;
    }

    public long getCheckedSize() {
        long size = 0;
        for (BaseLargeFile file : files) {
            if (file.isChecked()) {
                size += file.getSize();
            }
        }
        return size;
    }
}
