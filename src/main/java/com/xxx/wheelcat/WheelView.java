/*
 * Draws the adapter's items as text rows around the current one, and turns drags and flings into
 * changes of currentItem. The gesture detector passes vertical distances to scrollBy. scrollBy
 * collects them in scrollOffset and steps currentItem each time a whole item height has built up,
 * keeping the remainder. When the touch ends, finishScrolling rounds the leftover to the nearer
 * item and clears it. onDraw shifts every row by scrollOffset, so movement between whole-item
 * steps still shows.
 */
package com.xxx.wheelcat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical wheel showing the adapter's items, the current one in the middle between two lines.
 * Dragging moves it item by item, a fling moves it further; it settles on a whole item.
 */
public class WheelView extends View {

	/**
	 * Rows the measured height makes room for. onDraw draws one more row beyond each edge, so rows
	 * sliding in are not blank.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean isCyclic;
	/**
	 * Pixels the rows sit away from their resting place; scrollBy keeps it under one item height,
	 * and a positive value moves the rows down.
	 */
	private float scrollOffset;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final int itemHeight;
	private final GestureDetector gestureDetector;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemPaint.setTextSize(18 * density);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setTextSize(20 * density);
		centerPaint.setColor(Color.BLACK);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(density);
		// Row height is 40 dp, which is 80 px at density 2.
		itemHeight = (int) (40 * density);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the old position minus the new one, so it is negated: a 30 px drag
				// down gives +30 and moves the rows down.
				scrollBy(-distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// a fling goes on for about a fifth of a second
				scrollBy(velocityY / 5);
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Only the partial scroll is dropped; currentItem is not reset here. requestLayout is
		// needed because the measured width can depend on the adapter's maximum length.
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Makes index the current item; out of range it wraps when cyclic, else it is ignored. */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// The double modulo also maps negatives: with 10 items, -3 becomes 7 and 12 becomes 2.
			index = ((index % count) + count) % count;
		}
		currentItem = index;
		invalidate();
	}

	/** Moves the wheel by dy pixels (down = earlier items), a whole item at a time for the current one. */
	private void scrollBy(float dy) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		scrollOffset += dy;
		// The cast truncates toward zero, so only whole items move. With itemHeight 80, an offset
		// of 170 moves 2 items back and leaves 10; -170 moves 2 forward and leaves -10.
		int items = (int) (scrollOffset / itemHeight);
		if (items != 0) {
			int count = adapter.getItemsCount();
			int target = currentItem - items;
			if (!isCyclic) {
				// A non-cyclic wheel stops at its ends, but the whole item count is still taken
				// off the offset, so dragging past an end does not build up.
				target = Math.max(0, Math.min(count - 1, target));
			}
			setCurrentItem(target);
			scrollOffset -= items * itemHeight;
		}
		invalidate();
	}

	private void finishScrolling() {
		// A leftover of more than half an item gets another half item pushed onto it, which
		// crosses a whole item and moves one step; a smaller leftover snaps back. With itemHeight
		// 80, an offset of 50 plus 40 gives 90, one item back.
		if (Math.abs(scrollOffset) > itemHeight / 2) {
			scrollBy(scrollOffset > 0 ? itemHeight / 2f : -itemHeight / 2f);
		}
		scrollOffset = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return true;
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// The detector has already handled this UP and applied any fling through scrollBy, so
		// settling happens after the fling's move.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			finishScrolling();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// With no width given, the width is estimated as the longest item length times the
			// centre text size, using 6 when the adapter gives no positive length; at 40 px text
			// that is 240 px plus padding.
			int length = adapter != null && adapter.getMaximumLength() > 0 ? adapter.getMaximumLength() : 6;
			width = (int) (length * centerPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
		}
		// Asks for five rows plus padding; resolveSize cuts this down to an AT_MOST limit or
		// replaces it with an EXACTLY size.
		int height = resolveSize(VISIBLE_ITEMS * itemHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// i runs from -3 to 3, one row beyond each visible edge; i == 0 is the current item, drawn
		// on the centre line.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			Paint paint = i == 0 ? centerPaint : itemPaint;
			// Subtracting half of descent plus ascent centres the text on its row, because ascent
			// is negative.
			float y = centerY + i * itemHeight + scrollOffset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, x, y, paint);
		}
	}
}
