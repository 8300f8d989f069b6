/*
 * Looks up the four row views by id into JunkNotificationViewHolder's fields, and on unbind sets
 * those fields back to null. The holder's rootView is never touched here.
 */
package com.caltavik.clean.app.ui.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltavik.smooth.sweet.cleaner.R;

public class JunkNotificationViewHolder_ViewBinding implements Unbinder {
  private JunkNotificationViewHolder target;

  @UiThread
  public JunkNotificationViewHolder_ViewBinding(JunkNotificationViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent from the row layout or
    // the view has a different type.
    target.mNotificationIcon = Utils.findRequiredViewAsType(source, R.id.n0, "field 'mNotificationIcon'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.n5, "field 'mTitleView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.mx, "field 'mContentView'", TextView.class);
    target.mNotificationTime = Utils.findRequiredViewAsType(source, R.id.n4, "field 'mNotificationTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkNotificationViewHolder target = this.target;
    // Clearing the target before the fields makes a second unbind throw rather than clear twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotificationIcon = null;
    target.mTitleView = null;
    target.mContentView = null;
    target.mNotificationTime = null;
  }
}
