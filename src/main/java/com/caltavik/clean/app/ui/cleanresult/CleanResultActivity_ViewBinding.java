/*
 * Binds the annotated view fields of CleanResultActivity by looking up each id under a root view,
 * and fails if a view is missing or has the wrong type. It also wires the close button's click to
 * the activity's onClick. unbind reverses all of this and may be called only once.
 */
package com.caltavik.clean.app.ui.cleanresult;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.caltavik.smooth.sweet.cleaner.R;

public class CleanResultActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private CleanResultActivity target;
    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View closeBtnView;

    @UiThread
    public CleanResultActivity_ViewBinding(CleanResultActivity target) {
        // Without an explicit root, views are found under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CleanResultActivity_ViewBinding(final CleanResultActivity target, View source) {
        this.target = target;
        target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.ox, "field 'mRootContainer'", LinearLayout.class);
        target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.dg, "field 'mInfoContainer'", RelativeLayout.class);
        target.mIcYes = Utils.findRequiredViewAsType(source, R.id.il, "field 'mIcYes'", LottieAnimationView.class);
        target.mScanResult = Utils.findRequiredViewAsType(source, R.id.rn, "field 'mScanResult'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.uv, "field 'mToolbar'", Toolbar.class);
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.bt, "field 'mAdContainer'", LinearLayout.class);
        target.flWrapper = Utils.findRequiredViewAsType(source, R.id.h7, "field 'flWrapper'", FrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The close button is looked up once and used both for the field and for the click
        // listener.
        View view = Utils.findRequiredView(source, R.id.f4, "field 'close_btn' and method 'onClick'");
        target.close_btn = Utils.castView(view, R.id.f4, "field 'close_btn'", ImageView.class);
        this.closeBtnView = view;
        // The debouncing listener filters clicks that arrive in quick succession before they reach
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CleanResultActivity target = this.target;
        // A second call throws, because target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRootContainer = null;
        target.mInfoContainer = null;
        target.mIcYes = null;
        target.mScanResult = null;
        target.mToolbar = null;
        target.mAdContainer = null;
        target.flWrapper = null;
        target.mRecyclerView = null;
        target.close_btn = null;
        // Removing the listener drops its reference to the activity.
        this.closeBtnView.setOnClickListener(null);
        this.closeBtnView = null;
    }
}
