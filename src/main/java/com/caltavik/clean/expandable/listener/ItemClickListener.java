/*
 * Callback receiving the adapter position of a clicked item and returning a boolean.
 */
package com.caltavik.clean.expandable.listener;

public interface ItemClickListener {

    boolean onItemClick(int position);

}
