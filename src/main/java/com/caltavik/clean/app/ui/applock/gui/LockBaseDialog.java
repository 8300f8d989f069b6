package com.caltavik.clean.app.ui.applock.gui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog of the app-lock screens: its layout at a share of the screen width, with optional
 * enter and exit animations.
 */
public abstract class LockBaseDialog extends Dialog {

    public LockBaseDialog(Context context) {
        super(context);
    }

    /**
     * @return the animation played when the dialog shows, or null for none
     */
    protected abstract AnimatorSet getEnterAnimator();

    /**
     * @return the animation played before the dialog goes, or null for none
     */
    protected abstract AnimatorSet getExitAnimator();

    protected abstract void initSearchViews();

    protected abstract float getWidthRatio();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        window.setLayout((int) (screenWidth * getWidthRatio()), ViewGroup.LayoutParams.WRAP_CONTENT);
        initSearchViews();
    }

    @Override
    public void show() {
        super.show();
        AnimatorSet enter = getEnterAnimator();
        if (enter != null) {
            enter.start();
        }
    }

    @Override
    public void dismiss() {
        AnimatorSet exit = getExitAnimator();
        if (exit == null) {
            super.dismiss();
            return;
        }
        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LockBaseDialog.super.dismiss();
            }
        });
        exit.start();
    }
}
