/*
 * Binds the group row holder's arrow, type name, item count, total size and checkbox fields from
 * the source view by id, and nulls them all on unbind.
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

public class JunkScanResultGroupViewHolder_ViewBinding implements Unbinder {
  private JunkScanResultGroupViewHolder target;

  @UiThread
  public JunkScanResultGroupViewHolder_ViewBinding(JunkScanResultGroupViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the source or its view is not of the
    // given class, and names the field in the message.
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.cr, "field 'mArrow'", ImageView.class);
    target.mJunkTypeName = Utils.findRequiredViewAsType(source, R.id.jv, "field 'mJunkTypeName'", TextView.class);
    target.mJunkItemCount = Utils.findRequiredViewAsType(source, R.id.jo, "field 'mJunkItemCount'", TextView.class);
    target.mTotalSize = Utils.findRequiredViewAsType(source, R.id.v5, "field 'mTotalSize'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.er, "field 'mCheckBox'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkScanResultGroupViewHolder target = this.target;
    // After one unbind the target is null, so any further call fails here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArrow = null;
    target.mJunkTypeName = null;
    target.mJunkItemCount = null;
    target.mTotalSize = null;
    target.mCheckBox = null;
  }
}
