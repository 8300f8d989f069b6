/*
 * Holds a title and a child list; getItemCount treats a null list as empty.
 */
package com.caltavik.clean.app.ui.expandablerecyclerview.models;

import java.util.List;

/**
 * A titled group of child items that a list can expand and collapse.
 */
public class ExpandableGroup<T> {
    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
