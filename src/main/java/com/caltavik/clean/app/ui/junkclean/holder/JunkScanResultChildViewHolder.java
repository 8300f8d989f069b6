/*
 * A checkable list child row with a checkbox, icon, name and size, bound by ButterKnife in the
 * constructor. CheckableChildViewHolder reaches the row's check state through getCheckable.
 */
package com.caltavik.clean.app.ui.junkclean.holder;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltavik.clean.feature.common.list.holder.CheckableChildViewHolder;
import com.caltavik.smooth.sweet.cleaner.R;

public class JunkScanResultChildViewHolder extends CheckableChildViewHolder {
    @BindView(R.id.er)
    public  AppCompatCheckBox mCheckBox;
    @BindView(R.id.jq)
    public  ImageView         mJunkIcon;
    @BindView(R.id.jr)
    public  TextView          mJunkName;
    @BindView(R.id.jt)
    public  TextView          mJunkSize;

    public JunkScanResultChildViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public Checkable getCheckable() {
        return mCheckBox;
    }
}
