/*
 * Binds NotificationCleanerActivity's list, clean button, ad container and toolbar. It also wires
 * the button's click to onCleanBtnClick. unbind clears all four fields and removes that click
 * listener.
 */
package com.caltavik.clean.app.ui.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltavik.smooth.sweet.cleaner.R;

public class NotificationCleanerActivity_ViewBinding implements Unbinder {
  private NotificationCleanerActivity target;

  private View cleanBtnView;

  @UiThread
  public NotificationCleanerActivity_ViewBinding(NotificationCleanerActivity activity) {
    // Searches the window's decor view, so it finds views only after setContentView.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public NotificationCleanerActivity_ViewBinding(final NotificationCleanerActivity target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // One lookup serves both the mCleanBtn field and the click method; the description names both
    // for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.ey, "field 'mCleanBtn' and method 'onCleanBtnClick'");
    // Fails with an error if the view found is not a Button.
    target.mCleanBtn = Utils.castView(view, R.id.ey, "field 'mCleanBtn'", Button.class);
    // Kept so unbind can detach the listener from the same view.
    cleanBtnView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCleanBtnClick(clicked);
      }
    });
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.lw, "field 'mAdContainer'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.uv, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationCleanerActivity target = this.target;
    // A second unbind throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCleanBtn = null;
    target.mAdContainer = null;
    target.mToolbar = null;

    // Removing the listener stops the button from holding a reference back to the activity.
    cleanBtnView.setOnClickListener(null);
    cleanBtnView = null;
  }
}
