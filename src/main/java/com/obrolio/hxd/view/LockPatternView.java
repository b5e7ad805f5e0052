/*
 * Turns one-finger touches on a 3 x 3 grid into an ordered list of cells and draws that list.
 * onTouchEvent passes each touch point, including the batched MOVE samples, to add. add uses hit
 * to find a dot under the point and appends each cell at most once, tracking it in drawn. The
 * listener gets a copy of the list for each added cell and again when the finger lifts. onDraw
 * reads pattern, drawn, inProgress, displayMode and the last touch point: it joins the cells with
 * lines and runs a line to the finger while a pattern is being drawn. Outside code resets the view
 * with clearPattern and blocks touches with disableInput.
 */
package com.obrolio.hxd.view;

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
 * A 3 x 3 grid of dots on which a gesture pattern is drawn with one finger. The cells touched, in
 * order, make the pattern; lifting the finger hands it to the listener.
 */
public class LockPatternView extends View {

	/** One dot of the grid; one instance per position, so equal positions are the same object. */
	public static class Cell {
		/**
		 * Filled by the static block before of can be used; of with a row or column outside 0 to 2
		 * throws ArrayIndexOutOfBoundsException.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int r = 0; r < 3; r++) {
				for (int c = 0; c < 3; c++) {
					CELLS[r][c] = new Cell(r, c);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		/** Row digit then column digit, "00" to "22". */
		@Override
		public String toString() {
			// The leading "" makes the two ints join as text instead of being added, so row 1,
			// column 2 gives "12", not 3.
			return "" + row + column;
		}
	}

	/** How the drawn pattern is shown: Wrong colours it as refused. */
	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private final List<Cell> pattern = new ArrayList<Cell>();
	private final boolean[][] drawn = new boolean[3][3];
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	private boolean inProgress;
	private OnPatternListener listener;
	private float lastX, lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Joins the two-digit cell strings in order, so cells (0,0), (0,1) and (1,1) give "000111".
	 */
	public static String patternToString(List<Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern) {
			sb.append(cell.toString());
		}
		return sb.toString();
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	/**
	 * Also resets the mode to Correct and ends any drawing in progress. It does not notify the
	 * listener, so onTouchEvent sends onPatternCleared itself.
	 */
	public void clearPattern() {
		pattern.clear();
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				drawn[r][c] = false;
			}
		}
		displayMode = DisplayMode.Correct;
		inProgress = false;
		invalidate();
	}

	public void enableInput() {
		inputEnabled = true;
	}

	/**
	 * Only onTouchEvent checks this flag; a pattern already drawn stays on screen until
	 * clearPattern.
	 */
	public void disableInput() {
		inputEnabled = false;
	}

	/**
	 * Side of one cell is a third of the smaller padded dimension, so the grid stays square;
	 * content of 300 x 450 gives 100.
	 */
	private float cellSize() {
		return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		float size = cellSize();
		// Centres the square grid along the longer side. With content 450 wide and cells of 100,
		// left is paddingLeft + 75, and column 1 centres at paddingLeft + 225.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - 3 * size) / 2;
		return left + size * column + size / 2;
	}

	private float centerY(int row) {
		float size = cellSize();
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - 3 * size) / 2;
		return top + size * row + size / 2;
	}

	/** The cell whose dot area holds the point, or null. */
	private Cell hit(float x, float y) {
		// A point counts only within 0.35 of a cell side of a dot's centre, so the gaps between
		// dots select nothing; the first match in row order wins.
		float radius = cellSize() * 0.35f;
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				float dx = x - centerX(c), dy = y - centerY(r);
				if (dx * dx + dy * dy <= radius * radius) {
					return Cell.of(r, c);
				}
			}
		}
		return null;
	}

	private void add(float x, float y) {
		Cell cell = hit(x, y);
		// drawn lets each cell count once per pattern. The listener receives a copy of the list,
		// so changing that copy leaves pattern untouched.
		if (cell != null && !drawn[cell.row][cell.column]) {
			drawn[cell.row][cell.column] = true;
			pattern.add(cell);
			if (listener != null) {
				listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the touch unconsumed, and any pattern already drawn stays as it
		// is.
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		lastX = event.getX();
		lastY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Read before clearPattern empties the list, so onPatternCleared is sent only when
			// there was a previous pattern.
			boolean hadPattern = !pattern.isEmpty();
			clearPattern();
			if (hadPattern && listener != null) {
				listener.onPatternCleared();
			}
			inProgress = true;
			if (listener != null) {
				listener.onPatternStart();
			}
			add(lastX, lastY);
			break;
		case MotionEvent.ACTION_MOVE:
			// Historical points are the MOVE samples batched since the last event. Adding them in
			// order keeps a fast swipe from skipping dots it passed over.
			for (int i = 0; i < event.getHistorySize(); i++) {
				add(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			add(lastX, lastY);
			break;
		case MotionEvent.ACTION_UP:
			add(lastX, lastY);
			inProgress = false;
			// A finger lifted without touching any dot reports nothing.
			if (!pattern.isEmpty() && listener != null) {
				listener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			if (listener != null) {
				listener.onPatternCleared();
			}
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = cellSize();
		int on = displayMode == DisplayMode.Wrong ? Color.rgb(0xe5, 0x21, 0x76) : Color.rgb(0x33, 0x99, 0xff);
		paint.setStrokeWidth(size / 20);
		paint.setColor(on);
		// Each segment joins two consecutive cells; starting at index 1 means a single cell draws
		// no line.
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1), b = pattern.get(i);
			canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
		}
		// While the finger is down, a line runs from the last cell to the point saved by
		// onTouchEvent.
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), lastX, lastY, paint);
		}
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				paint.setColor(drawn[r][c] ? on : Color.LTGRAY);
				// Drawn dots use the mode colour at 0.2 of a cell side and the others light grey
				// at 0.12; with 100 px cells that is radius 20 against 12.
				canvas.drawCircle(centerX(c), centerY(r), size * (drawn[r][c] ? 0.2f : 0.12f), paint);
			}
		}
	}
}
