/*
 * Base RecyclerView holder that makes itself the click listener of its own item view and forwards
 * each click, as the holder's adapter position at click time, to an optional ItemClickListener;
 * onExpand and onCollapse are empty hooks for subclasses.
 */
package com.caltavik.clean.expandable.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.expandable.listener.ItemClickListener;

public abstract class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ItemClickListener listener;

    public ClickableViewHolder(final View itemView) {
        super(itemView);

        itemView.setOnClickListener(this);
    }

    public void setListener(final ItemClickListener listener) {
        this.listener = listener;
    }

    public void onExpand() {

    }

    public void onCollapse() {

    }

    @Override
    public void onClick(final View v) {
        if (listener != null) {
            listener.onItemClick(getAdapterPosition());
        }
    }

}
