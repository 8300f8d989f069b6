/*
 * Callback reporting inserted or removed item ranges by start position and count.
 */
package com.caltavik.clean.expandable.listener;

public interface ItemRangeListener {

    void onItemRangeInserted(int positionStart, int itemCount);

    void onItemRangeRemoved(int positionStart, int itemCount);

}
