/*
 * Fills only HomeToolsFragment's ad container from the inflated view and clears it on unbind; the
 * fragment looks up its other views itself.
 */
package com.caltavik.clean.app.ui.main.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltavik.smooth.sweet.cleaner.R;

public class HomeToolsFragment_ViewBinding implements Unbinder {
  private HomeToolsFragment target;

  @UiThread
  public HomeToolsFragment_ViewBinding(HomeToolsFragment target, View source) {
    this.target = target;

    // Fails with an error naming the field if the id is missing or the view is not a LinearLayout.
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.bt, "field 'mAdContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeToolsFragment target = this.target;
    // A second unbind throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdContainer = null;
  }
}
