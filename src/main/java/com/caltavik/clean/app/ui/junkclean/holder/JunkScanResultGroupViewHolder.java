/*
 * Holds the views of one group row, bound by ButterKnife, and turns the arrow to show whether the
 * group is open. The adapter that owns it sets the texts, the check box and the click handling.
 */
package com.caltavik.clean.app.ui.junkclean.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltavik.clean.expandable.holder.ClickableViewHolder;
import com.caltavik.smooth.sweet.cleaner.R;

/**
 * Header row of one junk type: arrow, type name, item count, total size and a check box for the
 * whole group. A tap on the row expands or collapses it.
 */
public class JunkScanResultGroupViewHolder extends ClickableViewHolder {
    @BindView(R.id.cr)
    public ImageView mArrow;
    @BindView(R.id.jv)
    public TextView mJunkTypeName;
    @BindView(R.id.jo)
    public TextView mJunkItemCount;
    @BindView(R.id.v5)
    public TextView mTotalSize;
    @BindView(R.id.er)
    public AppCompatCheckBox mCheckBox;

    public JunkScanResultGroupViewHolder(View view) {
        super(view);
        // The fields stay null until this bind, so it must run before anything reads them.
        ButterKnife.bind(this, view);
    }

    /**
     * The adapter calls onExpand or onCollapse on every bind, so a reused holder always gets the
     * angle of its current group: 90 degrees open, 0 closed.
     */
    @Override
    public void onExpand() {
        mArrow.setRotation(90);
    }

    @Override
    public void onCollapse() {
        mArrow.setRotation(0);
    }
}
