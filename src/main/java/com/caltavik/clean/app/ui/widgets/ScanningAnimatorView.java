/*
 * Draws a fixed faint circle and a white quarter-circle arc whose start angle follows a repeating
 * linear animator, so the arc sweeps once around per turn. startAnim builds the animator, each
 * update stores the angle and requests a redraw, and onDraw reads that angle. stopAnim and
 * detaching from the window cancel the animator.
 */
package com.caltavik.clean.app.ui.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A scanning indicator: a faint ring with a bright arc that turns around it between startAnim and
 * stopAnim.
 */
public class ScanningAnimatorView extends View {
    private static final long TURN_DURATION_MS = 1200;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float angle;

    public ScanningAnimatorView(Context context) {
        this(context, null);
    }

    public ScanningAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanningAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Six density-independent pixels, for example 18 px at density 3. Ring and arc share this
        // width, so the arc lies exactly on the ring.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.argb(64, 255, 255, 255));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
    }

    public void startAnim() {
        // Cancels any earlier animator first, so repeated calls never leave two animators writing
        // angle.
        stopAnim();
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(TURN_DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever, so it is cancelled here to stop its listener invalidating
        // a view that is off screen.
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fits a centered square of the smaller side, inset by one stroke width per side so the
        // stroke stays inside the view. For example, a 300×200 view with an 18 px stroke gives
        // size 200, left 68, top 18 and bounds 68..232 by 18..182.
        float inset = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(bounds, ringPaint);
        // Canvas angles start at three o'clock and grow clockwise, so subtracting 90 puts angle 0
        // at twelve o'clock. The arc spans 90 degrees clockwise from there.
        canvas.drawArc(bounds, angle - 90, 90, false, arcPaint);
    }
}
