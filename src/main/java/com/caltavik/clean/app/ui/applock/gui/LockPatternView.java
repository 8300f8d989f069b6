/*
 * Turns touches into an ordered list of the nine dots and draws it. onTouchEvent passes each touch
 * point, including the history batched into a move event, to detectAndAddHit. That method finds
 * the dot under the point through hitIndex, adds any dot jumped over, and records each dot both in
 * pattern and in patternDrawLookup. The lookup lets each dot join only once, and clearPattern
 * resets both together. onDraw reads the same state to draw the line through the dot centres,
 * trailing to the finger while drawing, and each dot in its normal or wrong look.
 */
package com.caltavik.clean.app.ui.applock.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which a pattern is drawn by touch. Each dot joined by the finger is added
 * to the pattern (a dot skipped over in a straight line is added too), and the listener hears
 * the start, every added dot and the finished pattern.
 */
public class LockPatternView extends View {
    /**
     * Side of a dot's drawable as a share of the smaller cell side; with 100 px cells a drawable
     * is 60 px square.
     */
    private static final float DOT_SIZE_FACTOR = 0.6f;
    /**
     * Share of a cell, centred on each axis, that counts as a hit; with 100 px cells the first
     * band runs from 15 to 85 px past the padding, so the 30 px between bands hit nothing.
     */
    private static final float HIT_FACTOR = 0.7f;
    private static final int COLOR_PATH = 0xFF4A90E2;
    private static final int COLOR_PATH_WRONG = 0xFFF44336;

    /**
     * One dot of the grid, at a row and a column from 0 to 2.
     */
    public static final class Cell {
        /**
         * One shared instance per dot, so of() never allocates; a row or column outside 0 to 2
         * makes of() throw ArrayIndexOutOfBoundsException.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Cell)) {
                return false;
            }
            Cell other = (Cell) o;
            return row == other.row && column == other.column;
        }

        @Override
        public int hashCode() {
            // Gives each of the nine dots its own value from 0 to 8, in agreement with equals.
            return row * 3 + column;
        }
    }

    /**
     * How the drawn pattern is shown: as drawn, or marked wrong.
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    /**
     * Called from onTouchEvent: start when the first dot of a drag is hit, cell added for every
     * dot including one jumped over, detected on lift when at least one dot was hit, cleared when
     * a touch starts off every dot or is cancelled. Lists passed in are copies.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * The dots in the order they were joined; at most nine, because a dot joins only once.
     */
    private final ArrayList<Cell> pattern = new ArrayList<>(9);
    /**
     * True for each dot already in pattern, indexed by row, then column.
     */
    private final boolean[][] patternDrawLookup = new boolean[3][3];
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path currentPath = new Path();

    private OnPatternListener onPatternListener;
    private DisplayMode patternDisplayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    /**
     * True from the first hit until the finger lifts; while it is set, onDraw extends the line to
     * the finger.
     */
    private boolean patternInProgress = false;
    private boolean enableHapticFeedback = false;
    /**
     * Last finger position, drawn as the end of the trailing line.
     */
    private float inProgressX = -1;
    private float inProgressY = -1;

    /**
     * Dot drawables picked by state in onDraw; any left null is drawn as a plain circle instead.
     */
    private Drawable itemInside;
    private Drawable itemInsideWrong;
    private Drawable itemSelected;
    private Drawable itemSelectedWrong;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    public void setGesturePatternItemInside(int resId) {
        itemInside = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setGesturePatternItemInsideWrong(int resId) {
        itemInsideWrong = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setGesturePatternSelected(int resId) {
        itemSelected = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setGesturePatternSelectedWrong(int resId) {
        itemSelectedWrong = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        enableHapticFeedback = tactileFeedbackEnabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        patternDisplayMode = displayMode;
        invalidate();
    }

    /**
     * Also resets the display mode, so a pattern marked wrong goes back to the normal look.
     */
    public void clearPattern() {
        pattern.clear();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                patternDrawLookup[row][column] = false;
            }
        }
        patternDisplayMode = DisplayMode.Correct;
        patternInProgress = false;
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size;
        // Keeps the view square: with an unspecified height, as in a vertical scroll, the width
        // sets the side, and the other way round; otherwise the smaller bound wins.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = width;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = height;
        } else {
            size = Math.min(width, height);
        }
        setMeasuredDimension(size, size);
    }

    /**
     * Cell sizes follow the current size, so before layout they are 0 and no touch can hit.
     */
    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    /**
     * Centre of a column's cell; with a width of 300 and no padding the centres are at 50, 150 and
     * 250.
     */
    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /**
     * Finds which of the three bands pos falls in, or -1 for the gaps and for points outside the
     * grid. With a start of 0 and 100 px cells, pos 120 lies in band 1 (115 to 185) and pos 95 in
     * none.
     */
    private int hitIndex(float pos, float start, float cellSize) {
        float band = cellSize * HIT_FACTOR;
        float offset = start + (cellSize - band) / 2f;
        for (int i = 0; i < 3; i++) {
            float from = offset + cellSize * i;
            if (pos >= from && pos <= from + band) {
                return i;
            }
        }
        return -1;
    }

    private Cell checkForNewHit(float x, float y) {
        int row = hitIndex(y, getPaddingTop(), cellHeight());
        int column = hitIndex(x, getPaddingLeft(), cellWidth());
        // A dot already in the pattern is no new hit, so passing over it again adds nothing.
        if (row < 0 || column < 0 || patternDrawLookup[row][column]) {
            return null;
        }
        return Cell.of(row, column);
    }

    private void addCell(Cell cell) {
        patternDrawLookup[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (onPatternListener != null) {
            // The listener gets a copy, so later additions don't change a list it kept.
            onPatternListener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    private Cell detectAndAddHit(float x, float y) {
        Cell cell = checkForNewHit(x, y);
        if (cell == null) {
            return null;
        }
        if (!pattern.isEmpty()) {
            // A dot passed over on a straight line between two dots joins the pattern too.
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.getRow() - last.getRow();
            int dColumn = cell.getColumn() - last.getColumn();
            // Both steps must be 0 or 2 for a dot to lie midway: (0,0) to (2,2) adds (1,1) and
            // (0,0) to (0,2) adds (0,1), while (0,0) to (2,1) has a column step of 1 and adds
            // nothing.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
                int row = last.getRow() + dRow / 2;
                int column = last.getColumn() + dColumn / 2;
                // A middle dot already in use is not added twice.
                if (!patternDrawLookup[row][column]) {
                    addCell(Cell.of(row, column));
                }
            }
        }
        // Checked after the jump-over step, which runs only on a non-empty pattern, so start fires
        // once, for the first dot of a drag.
        if (pattern.isEmpty()) {
            patternInProgress = true;
            patternDisplayMode = DisplayMode.Correct;
            if (onPatternListener != null) {
                onPatternListener.onPatternStart();
            }
        }
        addCell(cell);
        if (enableHapticFeedback) {
            // FLAG_IGNORE_VIEW_SETTING plays the feedback, when enabled here, even if the view's
            // own haptic setting is off; only the hit dot buzzes, not a dot added by a jump.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
        return cell;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled view pass the touch on unhandled.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always drops the previous pattern, including one still shown as
                // wrong.
                clearPattern();
                if (detectAndAddHit(event.getX(), event.getY()) == null && onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                inProgressX = event.getX();
                inProgressY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Batched points are handled in order before the current one, so a fast swipe
                // across a dot between two frames still hits it.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                detectAndAddHit(event.getX(), event.getY());
                inProgressX = event.getX();
                inProgressY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The joined dots stay drawn after the lift until the next touch or clearPattern;
                // a lift with no dot hit reports nothing.
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    if (onPatternListener != null) {
                        onPatternListener.onPatternDetected(new ArrayList<>(pattern));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellSize = Math.min(cellWidth(), cellHeight());
        boolean wrong = patternDisplayMode == DisplayMode.Wrong;

        // The line joins the dot centres in pattern order and, while drawing, ends at the finger;
        // its width is 8% of the smaller cell side.
        if (!pattern.isEmpty()) {
            pathPaint.setColor(wrong ? COLOR_PATH_WRONG : COLOR_PATH);
            pathPaint.setStrokeWidth(cellSize * 0.08f);
            currentPath.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                Cell cell = pattern.get(i);
                float x = centerX(cell.getColumn());
                float y = centerY(cell.getRow());
                if (i == 0) {
                    currentPath.moveTo(x, y);
                } else {
                    currentPath.lineTo(x, y);
                }
            }
            if (patternInProgress) {
                currentPath.lineTo(inProgressX, inProgressY);
            }
            canvas.drawPath(currentPath, pathPaint);
        }

        // Half a dot's side; with 100 px cells it is 30, so a drawable spans 60 px and the
        // fallback circle has a radius of 15 when selected and 7.5 otherwise.
        int half = (int) (cellSize * DOT_SIZE_FACTOR / 2f);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = patternDrawLookup[row][column];
                Drawable dot = selected ? (wrong ? itemSelectedWrong : itemSelected)
                        : (wrong ? itemInsideWrong : itemInside);
                int cx = (int) centerX(column);
                int cy = (int) centerY(row);
                if (dot != null) {
                    dot.setBounds(cx - half, cy - half, cx + half, cy + half);
                    dot.draw(canvas);
                } else {
                    // Only selected dots take the wrong colour, so unused dots keep the normal
                    // colour in wrong mode.
                    dotPaint.setColor(wrong && selected ? COLOR_PATH_WRONG : COLOR_PATH);
                    canvas.drawCircle(cx, cy, selected ? half / 2f : half / 4f, dotPaint);
                }
            }
        }
    }
}
