/*
 * Fills the child row holder's four public view fields from the source view by id, and sets them
 * back to null on unbind.
 */
package com.caltavik.clean.app.ui.junkclean.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltavik.smooth.sweet.cleaner.R;

public class JunkScanResultChildViewHolder_ViewBinding implements Unbinder {
  private JunkScanResultChildViewHolder target;

  @UiThread
  public JunkScanResultChildViewHolder_ViewBinding(JunkScanResultChildViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws, and the message
    // names the field given here.
    target.mJunkIcon = Utils.findRequiredViewAsType(source, R.id.jq, "field 'mJunkIcon'", ImageView.class);
    target.mJunkName = Utils.findRequiredViewAsType(source, R.id.jr, "field 'mJunkName'", TextView.class);
    target.mJunkSize = Utils.findRequiredViewAsType(source, R.id.jt, "field 'mJunkSize'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.er, "field 'mCheckBox'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkScanResultChildViewHolder target = this.target;
    // Clearing target first means a second unbind throws IllegalStateException rather than nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJunkIcon = null;
    target.mJunkName = null;
    target.mJunkSize = null;
    target.mCheckBox = null;
  }
}
