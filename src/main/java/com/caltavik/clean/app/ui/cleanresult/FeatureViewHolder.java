/*
 * Holds one feature card's icon, title, content and action views, which ButterKnife fills from the
 * item view in the constructor. The adapter writes to these public fields when it binds an item.
 */
package com.caltavik.clean.app.ui.cleanresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltavik.smooth.sweet.cleaner.R;

public class FeatureViewHolder extends RecyclerView.ViewHolder {
  /**
   * All four ids must exist in the inflated layout.
   */
  @BindView(R.id.icon)
  public ImageView mAppIcon;
  @BindView(R.id.a0o)
  public TextView tvTitle;
  @BindView(R.id.a04)
  public TextView tvContent;
  @BindView(R.id.a00)
  public TextView tvAction;

  public FeatureViewHolder(View v) {
    super(v);
    ButterKnife.bind(this, v);
  }

}
