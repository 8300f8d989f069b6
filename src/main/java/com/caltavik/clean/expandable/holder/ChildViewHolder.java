/*
 * Minimal RecyclerView view holder that only passes its item view to the base class.
 */
package com.caltavik.clean.expandable.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(final View itemView) {
        super(itemView);
    }

}
