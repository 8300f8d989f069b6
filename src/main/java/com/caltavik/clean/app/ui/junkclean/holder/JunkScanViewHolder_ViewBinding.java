/*
 * Assigns the scan row holder's icon, title, yes image and progress bar from the source view by
 * id, and nulls them again when unbound.
 */
package com.caltavik.clean.app.ui.junkclean.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltavik.smooth.sweet.cleaner.R;

/**
 * All four views are required; a missing id or a view of another type throws while binding.
 */
public class JunkScanViewHolder_ViewBinding implements Unbinder {
  private JunkScanViewHolder target;

  @UiThread
  public JunkScanViewHolder_ViewBinding(JunkScanViewHolder target, View source) {
    this.target = target;

    // Fields are filled in the order given; if a later lookup throws, the earlier fields stay
    // assigned.
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mAppIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mYesImage = Utils.findRequiredViewAsType(source, R.id.a25, "field 'mYesImage'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkScanViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes unbind single-use; a repeat call throws
    // IllegalStateException.
    this.target = null;

    target.mAppIcon = null;
    target.mTitle = null;
    target.mYesImage = null;
    target.mProgressBar = null;
  }
}
