/*
 * Callback contract notified with the ExpandableGroup when a group expands or collapses.
 */
package com.caltavik.clean.expandable.listener;

import com.caltavik.clean.app.ui.expandablerecyclerview.models.ExpandableGroup;

public interface GroupExpandListener {

    void onGroupExpanded(ExpandableGroup group);

    void onGroupCollapsed(ExpandableGroup group);

}
