/*
 * Fills FeatureViewHolder's four view fields by id when ButterKnife.bind constructs this class for
 * a holder, and unbind sets them back to null. The adapter relies on all four being non-null while
 * binding.
 */
package com.caltavik.clean.app.ui.cleanresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltavik.smooth.sweet.cleaner.R;

public class FeatureViewHolder_ViewBinding implements Unbinder {
  private FeatureViewHolder target;

  @UiThread
  public FeatureViewHolder_ViewBinding(FeatureViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type, so a mismatched layout
    // fails when the holder is created rather than at bind time.
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mAppIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.a0o, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.a04, "field 'tvContent'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.a00, "field 'tvAction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureViewHolder target = this.target;
    // unbind works only once; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppIcon = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvAction = null;
  }
}
