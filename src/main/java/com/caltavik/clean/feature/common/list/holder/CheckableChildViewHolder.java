/*
 * Makes a whole child row act as its check box. The holder registers itself as the row's click
 * listener, toggles the Checkable the subclass provides, and reports the new state along with the
 * row's adapter position.
 */
package com.caltavik.clean.feature.common.list.holder;

import android.view.View;
import android.widget.Checkable;

import com.caltavik.clean.expandable.holder.ChildViewHolder;

/**
 * A child row with a check mark; a tap on the row toggles it and tells the listener.
 */
public abstract class CheckableChildViewHolder extends ChildViewHolder implements View.OnClickListener {
    public interface OnChildCheckedListener {
        void onChildChecked(int adapterPosition, boolean checked);
    }

    private OnChildCheckedListener listener;

    public CheckableChildViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public abstract Checkable getCheckable();

    public void setOnChildCheckedListener(OnChildCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        getCheckable().toggle();
        if (listener != null) {
            // The state is read after toggle, so the listener gets the new value. The position can
            // be RecyclerView.NO_POSITION if the row is being removed.
            listener.onChildChecked(getAdapterPosition(), getCheckable().isChecked());
        }
    }
}
