/*
 * Fills HomeSettingsFragment's three annotated view fields from the inflated view and sets them
 * back to null on unbind; the fragment's null checks depend on that clearing.
 */
package com.caltavik.clean.app.ui.main.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltavik.smooth.sweet.cleaner.R;

public class HomeSettingsFragment_ViewBinding implements Unbinder {
  private HomeSettingsFragment target;

  @UiThread
  public HomeSettingsFragment_ViewBinding(HomeSettingsFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.bt, "field 'mAdContainer'", LinearLayout.class);
    target.mSpaceTitle = Utils.findRequiredViewAsType(source, R.id.l_, "field 'mSpaceTitle'", TextView.class);
    target.totalSpace = Utils.findRequiredViewAsType(source, R.id.l9, "field 'totalSpace'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSettingsFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdContainer = null;
    target.mSpaceTitle = null;
    target.totalSpace = null;
  }
}
