/*
 * Holds one app row's views, which ButterKnife binds from the row layout in the constructor,
 * together with the AppEntry the row currently shows.
 */
package com.caltavik.clean.app.ui.appmanager.holder;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltavik.clean.app.ui.appmanager.state.AppEntry;
import com.caltavik.smooth.sweet.cleaner.R;

public class AppInfoViewHolder extends RecyclerView.ViewHolder {

  /**
   * Must be assigned before bindSize runs, because bindSize reads it without a null check.
   */
  public AppEntry appInfo;
  @BindView(R.id.ce) public ImageView mAppIcon;

  @BindView(R.id.cl) public TextView mTitle; //app title
  @BindView(R.id.cd) public TextView mDate; //date
  @BindView(R.id.co) public TextView mSize; //size

  @BindView(R.id.progress) public ProgressBar mProgressBar;
  @BindView(R.id.cn) public AppCompatCheckBox checkBox;

  public AppInfoViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  /**
   * Prefers sizeText. Failing that, it shows invalidSize only when totalSize is -1L, and otherwise
   * leaves mSize unchanged, so a recycled row can keep an earlier size.
   */
  public void bindSize(CharSequence invalidSize) {
    if (appInfo.sizeText != null) {
      SpannableString sizeString = new SpannableString(appInfo.sizeText);
      mSize.setText(sizeString);
    } else if (appInfo.totalSize == -1L) {
      mSize.setText(invalidSize);
    }
  }
}
