package com.yy.iheima.widget.pattern;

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
 * A 3x3 grid of dots on which the user draws an unlock pattern by dragging through the dots.
 * The drawn pattern is handed to the PatternListener when the finger lifts.
 */
public class LockPatternView extends View {
    private static final int SIZE = 3;
    private static final long CLEAR_WRONG_DELAY = 1000L;

    /**
     * One dot of the grid.
     */
    public static final class PatternCell {
        public final int row;
        public final int column;

        PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /** 0 to 8, row by row. */
        public int getIndex() {
            return row * SIZE + column;
        }
    }

    public interface PatternListener {
        /** The user touched the first dot of a new pattern. */
        void onPatternStart();

        /** The pattern was cleared. */
        void onPatternCleared();

        /** A dot was added to the pattern being drawn. */
        default void onPatternCellAdded(List<PatternCell> pattern) {
        }

        /** The user lifted the finger; the pattern holds at least one dot. */
        void onPatternDetected(List<PatternCell> pattern);
    }

    /**
     * The pattern as the digits of its dots' indexes in drawing order, e.g. "0125"; "" for a
     * null or empty pattern.
     */
    public static String patternToString(List<PatternCell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (PatternCell cell : pattern) {
            sb.append(cell.getIndex());
        }
        return sb.toString();
    }

    private final PatternCell[][] cells = new PatternCell[SIZE][SIZE];
    private final boolean[][] selected = new boolean[SIZE][SIZE];
    private final ArrayList<PatternCell> pattern = new ArrayList<PatternCell>(SIZE * SIZE);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private PatternListener listener;
    private boolean unlockMode;
    private boolean wrong;
    private boolean drawing;
    private float touchX = -1;
    private float touchY = -1;
    private int normalColor = Color.LTGRAY;
    private int selectedColor = Color.BLUE;
    private int errorColor = Color.RED;

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                cells[r][c] = new PatternCell(r, c);
            }
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    /**
     * In unlock mode a pattern shown as wrong clears itself after a short delay, so the user can
     * draw again at once.
     */
    public void setUnlockMode(boolean unlockMode) {
        this.unlockMode = unlockMode;
    }

    public void setPatternColors(int normal, int selected, int error) {
        normalColor = normal;
        selectedColor = selected;
        errorColor = error;
        invalidate();
    }

    /**
     * Shows the current pattern in the error colour until it is cleared.
     */
    public void showWrongPattern() {
        wrong = true;
        invalidate();
        if (unlockMode) {
            removeCallbacks(clearRunnable);
            postDelayed(clearRunnable, CLEAR_WRONG_DELAY);
        }
    }

    public void clearPattern() {
        removeCallbacks(clearRunnable);
        pattern.clear();
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                selected[r][c] = false;
            }
        }
        wrong = false;
        drawing = false;
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    public List<PatternCell> getPattern() {
        return new ArrayList<PatternCell>(pattern);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    private float hitRadius() {
        return Math.min(cellWidth(), cellHeight()) * 0.35f;
    }

    private PatternCell cellAt(float x, float y) {
        float radius = hitRadius();
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                float dx = x - centerX(c);
                float dy = y - centerY(r);
                if (dx * dx + dy * dy <= radius * radius) {
                    return cells[r][c];
                }
            }
        }
        return null;
    }

    private void addCell(PatternCell cell) {
        if (!pattern.isEmpty()) {
            // a dot passed over on a straight line between two dots joins the pattern too
            PatternCell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row;
            int dc = cell.column - last.column;
            if (Math.abs(dr) != 1 && Math.abs(dc) != 1 && (dr % 2 == 0) && (dc % 2 == 0)) {
                PatternCell middle = cells[last.row + dr / 2][last.column + dc / 2];
                if (!selected[middle.row][middle.column]) {
                    selected[middle.row][middle.column] = true;
                    pattern.add(middle);
                }
            }
        }
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCellAdded(getPattern());
        }
    }

    private void tryAdd(float x, float y) {
        PatternCell cell = cellAt(x, y);
        if (cell != null && !selected[cell.row][cell.column]) {
            if (pattern.isEmpty() && listener != null) {
                listener.onPatternStart();
            }
            addCell(cell);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!pattern.isEmpty() || wrong) {
                    clearPattern();
                }
                drawing = true;
                touchX = x;
                touchY = y;
                tryAdd(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        tryAdd(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    tryAdd(x, y);
                    touchX = x;
                    touchY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    tryAdd(x, y);
                    drawing = false;
                    invalidate();
                    if (!pattern.isEmpty() && listener != null) {
                        listener.onPatternDetected(getPattern());
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    clearPattern();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = hitRadius();
        int activeColor = wrong ? errorColor : selectedColor;
        linePaint.setColor(activeColor);
        linePaint.setStrokeWidth(radius / 4f);
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell a = pattern.get(i - 1);
            PatternCell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
        }
        if (drawing && !pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
        }
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                dotPaint.setColor(selected[r][c] ? activeColor : normalColor);
                canvas.drawCircle(centerX(c), centerY(r), selected[r][c] ? radius / 2f : radius / 3f, dotPaint);
            }
        }
    }
}
