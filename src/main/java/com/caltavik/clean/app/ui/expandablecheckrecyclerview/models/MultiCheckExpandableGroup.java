/*
 * Passes its items on as a raw List, so the group is a raw ExpandableGroup with no element type.
 */
package com.caltavik.clean.app.ui.expandablecheckrecyclerview.models;

import com.caltavik.clean.app.ui.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * A group whose children can each be checked.
 */
public class MultiCheckExpandableGroup extends ExpandableGroup {
    public MultiCheckExpandableGroup(String title, List items) {
        super(title, items);
    }
}
