package com.android.wjh.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of dots to draw an unlock pattern on. Touching a dot starts the pattern; dragging
 * over further dots adds them (a dot lying straight between the last one and the new one is
 * added first, if not yet used); lifting the finger reports the pattern. Each dot is used at most
 * once.
 */
public class LockPatternView extends View {

	/**
	 * One dot of the grid, by row and column (0 to 2 each).
	 */
	public static final class Cell {
		private static final Cell[][] CELLS = new Cell[3][3];

		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					CELLS[i][j] = new Cell(i, j);
				}
			}
		}

		final int row;
		final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		static Cell of(int row, int column) {
			return CELLS[row][column];
		}
	}

	/**
	 * How the drawn pattern is shown: Correct in the normal colour, Wrong in red.
	 */
	public enum DisplayMode {
		Correct, Wrong
	}

	/**
	 * Told as a pattern is drawn. The lists passed are copies.
	 */
	public interface OnPatternListener {
		/** The first dot of a new pattern was touched. */
		void onPatternStart();

		/** A drawing was abandoned before it ended. */
		void onPatternCleared();

		/** A dot was added; pattern holds the dots so far. */
		void onPatternCellAdded(List<Cell> pattern);

		/** The finger was lifted; pattern holds every dot drawn, in order. */
		void onPatternDetected(List<Cell> pattern);
	}

	private static final int COLOR_DOT = 0xFFFFFFFF;
	private static final int COLOR_CORRECT = 0xFF2E9AFE;
	private static final int COLOR_WRONG = 0xFFE53935;

	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	private final boolean[][] drawn = new boolean[3][3];
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inProgress = false;
	private float touchX = -1;
	private float touchY = -1;
	private OnPatternListener listener;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		dotPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the current pattern in mode.
	 */
	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	/**
	 * Removes the drawn pattern and goes back to the Correct display.
	 */
	public void clearPattern() {
		resetPattern();
		invalidate();
	}

	private void resetPattern() {
		pattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				drawn[i][j] = false;
			}
		}
		displayMode = DisplayMode.Correct;
		inProgress = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int min = (int) (240 * getResources().getDisplayMetrics().density);
		int width = resolveSize(min, widthMeasureSpec);
		int height = resolveSize(min, heightMeasureSpec);
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
	}

	private float centerY(int row) {
		return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
	}

	private float hitRadius() {
		return Math.min(cellWidth(), cellHeight()) * 0.35f;
	}

	/** The dot under (x, y), or null. */
	private Cell cellAt(float x, float y) {
		float radius = hitRadius();
		for (int row = 0; row < 3; row++) {
			float dy = y - centerY(row);
			if (Math.abs(dy) > radius) {
				continue;
			}
			for (int column = 0; column < 3; column++) {
				float dx = x - centerX(column);
				if (dx * dx + dy * dy <= radius * radius) {
					return Cell.of(row, column);
				}
			}
		}
		return null;
	}

	/**
	 * Adds the unused dot under (x, y), after the unused dot straight between it and the last
	 * one. True when a dot was added.
	 */
	private boolean detectAndAddHit(float x, float y) {
		Cell cell = cellAt(x, y);
		if (cell == null || drawn[cell.row][cell.column]) {
			return false;
		}
		if (!pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			int dRow = cell.row - last.row;
			int dColumn = cell.column - last.column;
			if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
				// Two steps in a straight line (row, column or diagonal) pass over the middle dot.
				int midRow = last.row + dRow / 2;
				int midColumn = last.column + dColumn / 2;
				if ((dRow % 2 == 0) && (dColumn % 2 == 0) && !drawn[midRow][midColumn]) {
					addCell(Cell.of(midRow, midColumn));
				}
			}
		}
		addCell(cell);
		return true;
	}

	private void addCell(Cell cell) {
		drawn[cell.row][cell.column] = true;
		pattern.add(cell);
		if (listener != null) {
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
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
			resetPattern();
			touchX = x;
			touchY = y;
			Cell first = cellAt(x, y);
			if (first != null) {
				inProgress = true;
				if (listener != null) {
					listener.onPatternStart();
				}
				detectAndAddHit(x, y);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getHistorySize(); i++) {
				moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			moveTo(x, y);
			touchX = x;
			touchY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (!pattern.isEmpty()) {
				inProgress = false;
				invalidate();
				if (listener != null) {
					listener.onPatternDetected(new ArrayList<Cell>(pattern));
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (inProgress) {
				resetPattern();
				invalidate();
				if (listener != null) {
					listener.onPatternCleared();
				}
			}
			return true;
		default:
			return false;
		}
	}

	/** A move can also start the pattern when the finger went down between dots. */
	private void moveTo(float x, float y) {
		if (!inProgress) {
			if (cellAt(x, y) == null) {
				return;
			}
			inProgress = true;
			displayMode = DisplayMode.Correct;
			if (listener != null) {
				listener.onPatternStart();
			}
		}
		detectAndAddHit(x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = hitRadius();
		float stroke = Math.max(2f, radius / 8f);
		int activeColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

		if (!pattern.isEmpty()) {
			path.reset();
			for (int i = 0; i < pattern.size(); i++) {
				Cell cell = pattern.get(i);
				if (i == 0) {
					path.moveTo(centerX(cell.column), centerY(cell.row));
				} else {
					path.lineTo(centerX(cell.column), centerY(cell.row));
				}
			}
			if (inProgress) {
				path.lineTo(touchX, touchY);
			}
			pathPaint.setColor(activeColor);
			pathPaint.setAlpha(160);
			pathPaint.setStrokeWidth(radius / 4f);
			canvas.drawPath(path, pathPaint);
		}

		dotPaint.setStrokeWidth(stroke);
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float cx = centerX(column);
				float cy = centerY(row);
				if (drawn[row][column]) {
					dotPaint.setColor(activeColor);
					dotPaint.setStyle(Paint.Style.STROKE);
					canvas.drawCircle(cx, cy, radius, dotPaint);
					dotPaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(cx, cy, radius / 3f, dotPaint);
				} else {
					dotPaint.setColor(COLOR_DOT);
					dotPaint.setStyle(Paint.Style.STROKE);
					canvas.drawCircle(cx, cy, radius, dotPaint);
				}
			}
		}
	}
}
