package com.melvitra.library.android.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.wheel.WheelAdapter;

/**
 * A vertical picker: visibleItems rows of the adapter's texts with the current item in the middle.
 * Dragging turns the wheel one item per row height, the release snaps to the nearest item, and a
 * tap on another row turns that row to the middle. A cyclic wheel wraps from the last item to the
 * first; otherwise it stops at both ends.
 */
public class WheelView extends View {
	public WheelAdapter adapter;
	public boolean cyclic = false;
	public int visibleItems = 5;
	public int currentItem = 0;

	/** How far the items are dragged from their rest place, in px, under half a row. */
	public int scrollingOffset = 0;
	public int lastTouchY;
	public int downY;
	public boolean dragged;
	public int touchSlop;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * A cyclic wheel takes the index modulo the item count; otherwise it is kept within the items.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) return;
		if (cyclic) {
			index %= count;
			if (index < 0) index += count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		currentItem = index;
		scrollingOffset = 0;
		invalidate();
	}

	public int getItemsCount() {
		return adapter != null ? adapter.getItemsCount() : 0;
	}

	public float getTextSize() {
		return adapter != null ? adapter.getTextSize() : 24f * getResources().getDisplayMetrics().scaledDensity;
	}

	public int getItemHeight() {
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (h > 0) return Math.max(1, h / visibleItems);
		return (int) (getTextSize() * 1.6f) + 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int rowHeight = (int) (getTextSize() * 1.6f) + 1;
		int width = resolveSize((int) (getTextSize() * 3) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(rowHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) return;
		int itemHeight = getItemHeight();
		paint.setTextSize(Math.min(getTextSize(), itemHeight * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		int color = adapter.getTextColor();
		float centreX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f + scrollingOffset;
		float baseline = -(paint.ascent() + paint.descent()) / 2f;
		int half = visibleItems / 2 + 1;
		for (int k = -half; k <= half; k++) {
			int index = itemAt(currentItem + k);
			if (index < 0) continue;
			CharSequence text = adapter.getItemText(index);
			if (text == null) continue;
			float y = centreY + k * itemHeight;
			// rows fade with their distance from the middle
			float distance = Math.abs(y - (centreY - scrollingOffset)) / (itemHeight * (half + 0.5f));
			int alpha = (int) (Color.alpha(color) * Math.max(0.15f, 1f - distance));
			paint.setColor((color & 0x00FFFFFF) | (alpha << 24));
			canvas.drawText(text.toString(), centreX, y + baseline, paint);
		}
	}

	/** The adapter index shown at a wheel position, or -1 past the ends of a wheel that is not cyclic. */
	public int itemAt(int position) {
		int count = getItemsCount();
		if (count == 0) return -1;
		if (cyclic) {
			position %= count;
			return position < 0 ? position + count : position;
		}
		return position >= 0 && position < count ? position : -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) return false;
		int y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = y;
				lastTouchY = y;
				dragged = false;
				if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(y - downY) > touchSlop) dragged = true;
				if (dragged) {
					scrollBy(y - lastTouchY);
					lastTouchY = y;
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (!dragged) {
					// a tap on another row turns that row to the middle
					float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
					int rows = Math.round((y - centreY) / getItemHeight());
					if (rows != 0) turn(rows);
				}
				// fall through: the release snaps to the nearest item
			case MotionEvent.ACTION_CANCEL:
				scrollingOffset = 0;
				invalidate();
				return true;
		}
		return true;
	}

	/** Drags the items by dy px (down is positive), moving the current item each half row. */
	public void scrollBy(int dy) {
		int itemHeight = getItemHeight();
		scrollingOffset += dy;
		while (scrollingOffset > itemHeight / 2) {
			if (!cyclic && currentItem == 0) { scrollingOffset = Math.min(scrollingOffset, itemHeight / 2); break; }
			turn(-1);
			scrollingOffset -= itemHeight;
		}
		while (scrollingOffset < -itemHeight / 2) {
			if (!cyclic && currentItem == getItemsCount() - 1) { scrollingOffset = Math.max(scrollingOffset, -itemHeight / 2); break; }
			turn(1);
			scrollingOffset += itemHeight;
		}
		invalidate();
	}

	public void turn(int rows) {
		int offset = scrollingOffset;
		setCurrentItem(currentItem + rows);
		scrollingOffset = offset;
	}
}
