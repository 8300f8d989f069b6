/*
 * Connects AdvancedFragment to its inflated layout for ButterKnife. The constructor looks up the
 * ad container and fifteen clickable views, and gives each clickable view a debouncing listener
 * that forwards to onItemClick. It keeps every view in a field so that unbind can later clear the
 * fragment's container field and remove each listener. unbind may run only once per instance.
 */
package com.caltavik.clean.app.ui.main.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltavik.smooth.sweet.cleaner.R;

public class AdvancedFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind sets it to null first and uses that to reject a
     * second call.
     */
    private AdvancedFragment target;

    /**
     * Each view field is kept only so unbind can remove its listener; the names follow the
     * resource ids the views were found by.
     */
    private View viewAm;
    private View viewAq;
    private View viewAn;
    private View viewAu;
    private View viewAe;
    private View viewAd;
    private View viewB5;
    private View viewBa;
    private View viewB6;
    private View viewB7;
    private View viewAv;
    private View viewB2;
    private View viewB4;
    private View viewAs;
    private View viewB3;

    /**
     * Must run on the UI thread. findRequiredView and findRequiredViewAsType throw when an id is
     * missing from source, so the layout passed in must contain the ad container and all fifteen
     * clickable ids.
     */
    @UiThread
    public AdvancedFragment_ViewBinding(AdvancedFragment target, View source) {
        this.target = target;

        // The description string is used only in the exception message when the view is missing or
        // is not a LinearLayout.
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.bt, "field 'mAdContainer'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.am, "method 'onItemClick'");
        // DebouncingOnClickListener ignores clicks on any debounced view until the main thread
        // runs the post that re-enables them, so a fast double tap reaches onItemClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through so onItemClick can switch on its id.
                target.onItemClick(p0);
            }
        });
        viewAm = view;

        view = Utils.findRequiredView(source, R.id.aq, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        viewAq = view;


        view = Utils.findRequiredView(source, R.id.an, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        viewAn = view;


        view = Utils.findRequiredView(source, R.id.au, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        viewAu = view;


        view = Utils.findRequiredView(source, R.id.ae, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        viewAe = view;

        view = Utils.findRequiredView(source, R.id.ad, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        viewAd = view;

        view = Utils.findRequiredView(source, R.id.b5, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        viewB5 = view;


        // R.id.ba, like b7, b4, as and b3, is handled inside onItemClick's first switch and never
        // reaches the launch switch.
        view = Utils.findRequiredView(source, R.id.ba, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        viewBa = view;

        view = Utils.findRequiredView(source, R.id.b6, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        viewB6 = view;


        view = Utils.findRequiredView(source, R.id.b7, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        viewB7 = view;


        view = Utils.findRequiredView(source, R.id.av, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        viewAv = view;

        view = Utils.findRequiredView(source, R.id.b2, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        viewB2 = view;

        view = Utils.findRequiredView(source, R.id.b4, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        viewB4 = view;


        view = Utils.findRequiredView(source, R.id.as, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        viewAs = view;

        // This is the last of the fifteen click targets; the same fifteen ids are listed in
        // AdvancedFragment's @OnClick annotation.
        view = Utils.findRequiredView(source, R.id.b3, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        viewB3 = view;
    }

    @CallSuper
    @Override
    public void unbind() {
        AdvancedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so the null check above catches any later call.
        this.target = null;

        // After this the fragment's ad container field reads null.
        target.mAdContainer = null;

        // Removing each listener drops the anonymous listener's reference to the fragment, and
        // nulling the field drops this object's reference to the view.
        viewAm.setOnClickListener(null);
        viewAm = null;
        viewAq.setOnClickListener(null);
        viewAq = null;
        viewAn.setOnClickListener(null);
        viewAn = null;
        viewAu.setOnClickListener(null);
        viewAu = null;
        viewAe.setOnClickListener(null);
        viewAe = null;
        viewAd.setOnClickListener(null);
        viewAd = null;
        viewB5.setOnClickListener(null);
        viewB5 = null;
        viewBa.setOnClickListener(null);
        viewBa = null;
        viewB6.setOnClickListener(null);
        viewB6 = null;
        viewB7.setOnClickListener(null);
        viewB7 = null;
        viewAv.setOnClickListener(null);
        viewAv = null;
        viewB2.setOnClickListener(null);
        viewB2 = null;

        viewB4.setOnClickListener(null);
        viewB4 = null;

        viewAs.setOnClickListener(null);
        viewAs = null;

        // Every view bound in the constructor is cleared here, so a view added there needs a
        // matching pair of lines in this method.
        viewB3.setOnClickListener(null);
        viewB3 = null;
    }
}
