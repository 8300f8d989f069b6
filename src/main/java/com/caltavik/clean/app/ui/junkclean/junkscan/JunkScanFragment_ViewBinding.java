/*
 * Binds the fragment's two size text views and its recycler view from the inflated layout, and
 * later clears those fields. Butter Knife's required-view lookup throws if an id is absent or the
 * view has the wrong type. unbind may be called only once: the stored target is nulled on the
 * first call, and a second call throws IllegalStateException.
 */
package com.caltavik.clean.app.ui.junkclean.junkscan;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltavik.smooth.sweet.cleaner.R;

public class JunkScanFragment_ViewBinding implements Unbinder {
    private JunkScanFragment target;

    @UiThread
    public JunkScanFragment_ViewBinding(JunkScanFragment target, View source) {
        this.target = target;

        target.mJunkSizeTextView = Utils.findRequiredViewAsType(source, R.id.jt, "field 'mJunkSizeTextView'", TextView.class);
        target.mJunkSizeUnitTextView = Utils.findRequiredViewAsType(source, R.id.ju, "field 'mJunkSizeUnitTextView'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JunkScanFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mJunkSizeTextView = null;
        target.mJunkSizeUnitTextView = null;
        target.mRecyclerView = null;
    }
}
