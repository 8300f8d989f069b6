/*
 * Draws a filled shape behind its children: a vertical gradient that covers the view from the top
 * down to a cubic curve along the bottom edge. The curve's shape comes from two XML dimensions,
 * and the colors come from resources or from updateColor. The path is rebuilt on the first draw
 * after a size change.
 */
package com.caltavik.clean.app.ui.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.caltavik.smooth.sweet.cleaner.R;

/**
 * 弧形布局
 */

public class ArcRelativeLayout extends RelativeLayout {

    private Paint paint;
    private Path path;
    /**
     * arcHeight raises the left end of the bottom curve. arcDepth raises the right end and pushes
     * the middle control point below the view. For a 900x300 view with values 40 and 20, the curve
     * runs from (0,260) through control (300,320) to (900,280).
     */
    private int arcHeight;
    private int arcDepth;
    private int startColor;
    private int endColor;

    public ArcRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ArcRelativeLayout, 0, 0);
        try {
            // Indices 0 and 1 follow the attribute order in R.styleable.ArcRelativeLayout. Both
            // default to 0 px, which gives a flat bottom edge.
            arcHeight = typedArray.getDimensionPixelSize(0, 0);
            arcDepth = typedArray.getDimensionPixelSize(1, 0);
        } finally {
            typedArray.recycle();
        }
        startColor = context.getResources().getColor(R.color.al);
        endColor = context.getResources().getColor(R.color.aj);
        // ViewGroups skip onDraw by default; without this the shape never appears.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn after onDraw returns, so the shape stays beneath them.
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // The path is built at the first draw after each size change.
        if (path == null) {
            path = new Path();
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(0, viewHeight - arcHeight);
            path.cubicTo(0, viewHeight - arcHeight,
                    viewWidth / 3, viewHeight + arcDepth,
                    viewWidth, viewHeight - arcDepth);
            path.lineTo(viewWidth, 0);
            path.lineTo(0, 0);
            path.close();
        }
        canvas.save();
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Nulling the path makes onDraw rebuild it for the new size. The shader is replaced too
        // because the gradient spans the full height.
        path = null;
        paint.setShader(new LinearGradient(0, 0, 0, height, startColor, endColor,
                Shader.TileMode.CLAMP));
    }

    public void updateColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        // Before the first layout the height is 0. The new colors are then only stored, and
        // onSizeChanged builds the shader from them.
        if (getHeight() == 0) return;
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), startColor, endColor,
                Shader.TileMode.CLAMP));
        invalidate();
    }

}
