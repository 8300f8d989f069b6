/*
 * Groups the found junk files under one title for the expandable checklist. It keeps the list so
 * it can report whether every file is checked and what their sizes add up to. It also holds a
 * group-level checked flag of its own.
 */
package com.caltavik.clean.app.ui.junkclean.item;

import com.caltavik.clean.app.ui.expandablecheckrecyclerview.models.MultiCheckExpandableGroup;
import com.caltavik.clean.core.junk.model.JunkFile;

import java.util.List;

public class MultiCheckJunkScanResultItem extends MultiCheckExpandableGroup {


    public MultiCheckJunkScanResultItem(String title, List<JunkFile> junkItems) {
        super(title, junkItems);
        this.junkItems = junkItems;
    }

    public final List<JunkFile> junkItems;

    /**
     * Null entries are skipped, so an empty or all-null list counts as all checked.
     */
    public boolean areAllChecked() {
        for (JunkFile file : junkItems) {
            if (file == null) {
                continue;
            }

            if (!file.isChecked()) {
                return false;
            }
        }

        return true;
    }

    public long getTotalSize() {
        long totalSize = 0;
        for (JunkFile file : junkItems) {
            if (file == null) {
                continue;
            }

            totalSize += file.getSize();
        }
        return totalSize;
    }

    /**
     * Changed only through setChecked; nothing here keeps it in step with the files' own flags, so
     * it can differ from areAllChecked.
     */
    public boolean checked = false;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
