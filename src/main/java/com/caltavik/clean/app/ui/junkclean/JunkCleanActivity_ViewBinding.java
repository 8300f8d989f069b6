/*
 * Fills JunkCleanActivity's toolbar and wrapper fields by view id, and clears them again on
 * unbind. When no source view is given, it searches the window's decor view.
 */
package com.caltavik.clean.app.ui.junkclean;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltavik.smooth.sweet.cleaner.R;

public class JunkCleanActivity_ViewBinding implements Unbinder {
  private JunkCleanActivity target;

  @UiThread
  public JunkCleanActivity_ViewBinding(JunkCleanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JunkCleanActivity_ViewBinding(JunkCleanActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.uv, "field 'mToolbar'", Toolbar.class);
    target.rlWrapper = Utils.findRequiredViewAsType(source, R.id.ou, "field 'rlWrapper'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkCleanActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.rlWrapper = null;
  }
}
