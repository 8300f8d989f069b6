/*
 * Assigns the six view fields of an AppInfoViewHolder from a row view and later nulls them, acting
 * as the Unbinder that ButterKnife.bind returns for this holder type.
 */
package com.caltavik.clean.app.ui.appmanager.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltavik.smooth.sweet.cleaner.R;

public class AppInfoViewHolder_ViewBinding implements Unbinder {
  private AppInfoViewHolder target;

  @UiThread
  public AppInfoViewHolder_ViewBinding(AppInfoViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, when the id is missing from source or
    // the view found there has another type.
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.ce, "field 'mAppIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mTitle'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.cd, "field 'mDate'", TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.co, "field 'mSize'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cn, "field 'checkBox'", AppCompatCheckBox.class);
  }

  /**
   * Works once: target is cleared before the fields, so a second call throws
   * IllegalStateException. appInfo is not a bound view and is left untouched.
   */
  @Override @CallSuper public void unbind() {
    AppInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppIcon = null;
    target.mTitle = null;
    target.mDate = null;
    target.mSize = null;
    target.mProgressBar = null;
    target.checkBox = null;
  }
}
