/*
 * Draws a square 3x3 grid of dots and turns a drag across them into an ordered list of cells.
 * cellAt maps a touch point to a cell only near its centre, addCell keeps the pattern list and the
 * picked table in step, and onDraw paints from those two plus the last touch point. A pattern
 * starts only when a touch reaches a cell, is reported on release, and is wiped by the next press,
 * a cancel or clearPattern.
 */
package com.valvatec.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3x3 pattern grid. A finger drawn over the cells builds the pattern; lifting it reports the
 * pattern to the listener. Cells skipped on a straight line between two picked cells are picked
 * too.
 */
public class LockPatternView extends View {

    public static class Cell {
        /**
         * Built once; of indexes straight into this table, so a row or column outside 0..2 throws.
         */
        private static final Cell[][] cells = new Cell[3][3];
        final int row;
        final int column;

        static {
            for (int r = 0; r < 3; r++)
                for (int c = 0; c < 3; c++)
                    cells[r][c] = new Cell(r, c);
        }

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        // One shared instance per cell, so cells compare by identity.
        public static Cell of(int row, int column) {
            return cells[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    public enum DisplayMode {Correct, Wrong}

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * picked mirrors pattern, so a cell already used is found without a search. The listener
     * receives this same list, which keeps changing after the call.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    private final boolean[][] picked = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean hidePath;
    private boolean inProgress;
    private float touchX, touchY;

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /** With the path hidden only the plain dots are drawn, unless a wrong pattern is shown. */
    public void setHidePath(boolean hidePath) {
        this.hidePath = hidePath;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : picked) Arrays.fill(row, false);
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    public void resetPattern() {
        clearPattern();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Square on the smaller side: a 600 by 900 offer ends as 600 by 600.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    private float centerX(int column) {
        return getWidth() / 3f * (column + 0.5f);
    }

    private float centerY(int row) {
        return getHeight() / 3f * (row + 0.5f);
    }

    // The cell whose centre band (60% of the cell) holds the point, or null.
    private Cell cellAt(float x, float y) {
        // Casting truncates toward zero, so a point slightly left of or above the view would give
        // index 0; the negative checks reject it. With a width of 300, x = 75 is column 0 and 25
        // from its centre at 50, inside the 30 allowed, while x = 90 is 40 away and hits nothing.
        int column = (int) (x * 3 / getWidth());
        int row = (int) (y * 3 / getHeight());
        if (x < 0 || y < 0 || column > 2 || row > 2
                || Math.abs(x - centerX(column)) > getWidth() * 0.1f
                || Math.abs(y - centerY(row)) > getHeight() * 0.1f)
            return null;
        return Cell.of(row, column);
    }

    private void addCell(Cell cell) {
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row, dc = cell.column - last.column;
            // Two even steps cross a middle cell, which is added first when still free: (0,0) to
            // (2,2) adds (1,1), (0,0) to (0,2) adds (0,1), and (0,0) to (2,1) adds nothing. A
            // remainder of -2 is 0 in Java, so backward jumps work as well, and the recursion
            // stops after one level because the middle cell is next to last.
            if (dr % 2 == 0 && dc % 2 == 0 && !picked[last.row + dr / 2][last.column + dc / 2])
                addCell(Cell.of(last.row + dr / 2, last.column + dc / 2));
        }
        picked[cell.row][cell.column] = true;
        pattern.add(cell);
        if (listener != null) listener.onPatternCellAdded(pattern);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false when disabled, leaving the gesture to other views and the pattern
        // untouched.
        if (!isEnabled()) return false;
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A grid inside a pager keeps the drag for itself.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                clearPattern();
                startAt(cellAt(touchX, touchY));
                // A press that misses every cell starts nothing, so the listener hears that the
                // grid is empty.
                if (!inProgress && listener != null) listener.onPatternCleared();
                break;
            case MotionEvent.ACTION_MOVE:
                // The extra pass, with i equal to the history size, uses the current point after
                // the batched ones, so a fast swipe does not skip a cell; after a missed press the
                // first cell reached starts the pattern.
                for (int i = 0; i <= event.getHistorySize(); i++) {
                    float x = i < event.getHistorySize() ? event.getHistoricalX(i) : touchX;
                    float y = i < event.getHistorySize() ? event.getHistoricalY(i) : touchY;
                    Cell cell = cellAt(x, y);
                    if (cell != null && !picked[cell.row][cell.column]) {
                        if (inProgress) addCell(cell);
                        else startAt(cell);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    inProgress = false;
                    if (listener != null) listener.onPatternDetected(pattern);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) listener.onPatternCleared();
                break;
        }
        invalidate();
        return true;
    }

    private void startAt(Cell cell) {
        if (cell == null) return;
        inProgress = true;
        // A new attempt drops the wrong display of the last one.
        displayMode = DisplayMode.Correct;
        if (listener != null) listener.onPatternStart();
        addCell(cell);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes are fractions of a cell side: strokes 6%, ring radius 30%, dot radius 8%.
        float unit = Math.min(getWidth(), getHeight()) / 3f;
        // A hidden path is still drawn once the pattern is marked wrong.
        boolean showPath = !hidePath || displayMode == DisplayMode.Wrong;
        int color = displayMode == DisplayMode.Wrong ? 0xfff44336 : 0xff4fc3f7;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(unit * 0.06f);
        paint.setColor(color);
        if (showPath && !pattern.isEmpty()) {
            for (int i = 1; i < pattern.size(); i++) {
                Cell a = pattern.get(i - 1), b = pattern.get(i);
                canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
            }
            Cell last = pattern.get(pattern.size() - 1);
            if (inProgress)
                canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }

        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                if (showPath && picked[r][c]) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(color);
                    canvas.drawCircle(centerX(c), centerY(r), unit * 0.3f, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(showPath && picked[r][c] ? color : 0xffffffff);
                canvas.drawCircle(centerX(c), centerY(r), unit * 0.08f, paint);
            }
        }
    }
}
