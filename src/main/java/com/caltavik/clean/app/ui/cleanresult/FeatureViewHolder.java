package com.caltavik.clean.app.ui.cleanresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kk.rr.cc.R;

public class FeatureViewHolder extends RecyclerView.ViewHolder {
  /**
   * The icon id comes from kk.rr.cc.R, the other three from the app's R; all four must exist in
   * the inflated layout.
   */
  @BindView(R.id.icon)
  public ImageView mAppIcon;
  @BindView(com.caltavik.smooth.sweet.cleaner.R.id.a0o)
  public TextView tvTitle;
  @BindView(com.caltavik.smooth.sweet.cleaner.R.id.a04)
  public TextView tvContent;
  @BindView(com.caltavik.smooth.sweet.cleaner.R.id.a00)
  public TextView tvAction;

  public FeatureViewHolder(View v) {
    super(v);
    ButterKnife.bind(this, v);
  }

}
