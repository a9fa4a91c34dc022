/*
 * Turns touches on a 3x3 grid into an ordered list of cells. Touching down starts a new pattern,
 * and each move adds the cell under the finger if it is new and close enough to that cell's
 * centre. Lifting the finger passes a copy of the pattern to the listener, after which a caller
 * can set Wrong mode or clear the pattern. onDraw reads the same list and mode, and input can be
 * switched off while a result is shown.
 */
package com.soldetix.grand.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture grid: a finger passes over cells, which are joined in order; lifting it reports
 * the pattern. Correct mode draws it blue, Wrong mode red.
 */
public class LockPatternView extends View {
    /**
     * Cells in the order they were touched, each at most once. Listeners get copies, so later
     * touches don't change the lists they hold.
     */
    private final List<PatternCell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener listener;
    /**
     * Reset to Correct on each new touch and on clearPattern.
     */
    private DisplayMode mode = DisplayMode.Correct;
    private boolean inputEnabled = true;

    public enum DisplayMode {
        Correct, Wrong
    }

    public interface PatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<PatternCell> pattern);

        void onPatternDetected(List<PatternCell> pattern);
    }

    /** One cell per place, so patterns compare cell by cell. */
    public static class PatternCell {
        /**
         * Built once for the class, and cellAt hands out only these instances. The same place
         * therefore always yields the same object, so cells can be compared by reference.
         */
        private static final PatternCell[][] CELLS = new PatternCell[3][3];

        static {
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    CELLS[r][c] = new PatternCell(r, c);
                }
            }
        }

        private final int row;
        private final int column;

        PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        // Passes the setting on to View's haptic feedback flag.
        setHapticFeedbackEnabled(enabled);
    }

    public void setDisplayMode(DisplayMode mode) {
        this.mode = mode;
        invalidate();
    }

    public void clearPattern() {
        // Clearing also returns the view to Correct mode, so the next pattern draws blue.
        pattern.clear();
        mode = DisplayMode.Correct;
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    public void enableInput() {
        inputEnabled = true;
    }

    /**
     * While input is off, onTouchEvent returns false, so touches go to other views and the pattern
     * stays as drawn.
     */
    public void disableInput() {
        inputEnabled = false;
    }

    private float cellSize() {
        // The grid is a square sized by the smaller side and starts at the top-left corner. Any
        // spare width or height on the other side stays empty.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private PatternCell cellAt(float x, float y) {
        float size = cellSize();
        // Dividing by the cell size and casting gives the cell. In a 300-wide view the size is
        // 100, so an x of 160 gives column 1.
        int column = (int) (x / size), row = (int) (y / size);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        float cx = (column + 0.5f) * size, cy = (row + 0.5f) * size;
        // Only touches within a third of a cell from its centre count. The point (160, 40) is
        // about 14 from (150, 50), which is under 33.3, so it hits.
        if (Math.hypot(x - cx, y - cy) > size / 3) {
            return null;
        }
        // A cell already in the pattern is refused, so crossing it again adds nothing.
        for (PatternCell c : pattern) {
            if (c.row == row && c.column == column) {
                return null;
            }
        }
        return PatternCell.CELLS[row][column];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When input is off or the view is disabled, touches are not consumed.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always starts a new pattern, even while an old pattern is still on
                // screen.
                pattern.clear();
                mode = DisplayMode.Correct;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCell(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCell(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty() && listener != null) {
                    // A touch that hit no cell reports nothing. The copy keeps the listener's list
                    // separate from the next touch.
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                return true;
            default:
                // Other actions, such as ACTION_CANCEL, leave the pattern as it is.
                return super.onTouchEvent(event);
        }
    }

    private void addCell(float x, float y) {
        PatternCell cell = cellAt(x, y);
        if (cell != null) {
            // Only cells under a touch point are added. Cells the finger passes over between two
            // move events are not filled in.
            pattern.add(cell);
            invalidate();
            if (listener != null) {
                listener.onPatternCellAdded(new ArrayList<>(pattern));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        // Wrong mode gives red and Correct gives blue, for dots and lines alike.
        int color = mode == DisplayMode.Wrong ? Color.rgb(229, 57, 53) : Color.rgb(30, 136, 229);
        paint.setStrokeWidth(size / 20);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                paint.setColor(Color.rgb(189, 189, 189));
                // A dot stays grey unless its place is in the pattern.
                for (PatternCell c : pattern) {
                    if (c.row == row && c.column == column) {
                        paint.setColor(color);
                    }
                }
                canvas.drawCircle((column + 0.5f) * size, (row + 0.5f) * size, size / 6, paint);
            }
        }
        paint.setColor(color);
        // Lines join consecutive cells in touch order, so a pattern of one cell draws no line.
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine((a.column + 0.5f) * size, (a.row + 0.5f) * size,
                    (b.column + 0.5f) * size, (b.row + 0.5f) * size, paint);
        }
    }
}
