/*
 * Implements ButterKnife's binding for HomeFragment. The constructor looks up the six bound views
 * in the inflated source, writes them into the fragment's fields, and connects seven item views to
 * onItemClick through debouncing listeners. The item views are kept in fields so unbind can remove
 * their listeners later. Construction and unbind must pair one to one, because unbind clears the
 * target and a second call throws.
 */
package com.caltavik.clean.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.caltavik.smooth.sweet.cleaner.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses null to mean the bindings are already
     * cleared.
     */
    private HomeFragment target;

    private View viewAm;
    private View viewAq;
    private View viewB6;
    private View viewAn;
    private View viewAe;
    private View viewD7;
    private View viewD9;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        // ButterKnife fails here if the id is missing or the view has another type. The quoted
        // name only labels that error.
        target.mainAnim = Utils.findRequiredViewAsType(source, R.id.kx, "field 'mainAnim'", LottieAnimationView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.a13, "field 'tv_status'", TextView.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.a16, "field 'tv_tip'", TextView.class);
        target.mainAnimContainer = Utils.findRequiredViewAsType(source, R.id.ky, "field 'mainAnimContainer'",
                RelativeLayout.class);
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.bu, "field 'mAdContainer'", ViewGroup.class);
        target.homeContent = Utils.findRequiredViewAsType(source, R.id.i8, "field 'homeContent'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.am, "method 'onItemClick'");
        viewAm = view;
        // DebouncingOnClickListener ignores clicks that follow another too closely, so a fast
        // double tap opens one screen. Each item view gets its own listener, but all seven forward
        // the clicked view to the same onItemClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.aq, "method 'onItemClick'");
        viewAq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.b6, "method 'onItemClick'");
        viewB6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.an, "method 'onItemClick'");
        viewAn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ae, "method 'onItemClick'");
        viewAe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.d7, "method 'onItemClick'");
        viewD7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.d9, "method 'onItemClick'");
        viewD9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onItemClick(clickedView);
            }
        });
    }

    /**
     * Clears target first, so any later unbind throws. It then sets every bound field in the
     * fragment to null and removes each item view's listener, so neither the fragment nor the
     * views keep references to each other.
     */
    @CallSuper
    @Override
    public void unbind() {
        HomeFragment fragment = target;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        fragment.mainAnim = null;
        fragment.tv_status = null;
        fragment.tv_tip = null;
        fragment.mainAnimContainer = null;
        fragment.mAdContainer = null;
        fragment.homeContent = null;
        viewAm.setOnClickListener(null);
        viewAm = null;
        viewAq.setOnClickListener(null);
        viewAq = null;
        viewB6.setOnClickListener(null);
        viewB6 = null;
        viewAn.setOnClickListener(null);
        viewAn = null;
        viewAe.setOnClickListener(null);
        viewAe = null;
        viewD7.setOnClickListener(null);
        viewD7 = null;
        viewD9.setOnClickListener(null);
        viewD9 = null;
    }
}
