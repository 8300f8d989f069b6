/*
 * Pairs a file or folder with a size fixed at creation, so later changes on disk don't update it.
 */
package com.caltavik.clean.core.junk.model;

import java.io.File;

/**
 * One found piece of junk: a file or a folder, with its size and whether it is to be cleaned.
 */
public class JunkFile {
    private final File file;
    private final long size;
    /**
     * Starts false, so new entries stay out of totals and cleaning.
     */
    private boolean checked;

    public JunkFile(File file, long size) {
        this.file = file;
        this.size = size;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
