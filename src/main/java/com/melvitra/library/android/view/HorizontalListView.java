/*
 * Shows a ListAdapter's items as a side-scrolling strip, asking the adapter only for the items
 * that fit on screen. Touch events go to a GestureDetector whose listener calls handleDown and
 * handleFling. Each layout then moves the list from currentX to scrollOffset. It removes children
 * that went off screen, fills the gaps from the recycle queue and positions what remains. While a
 * fling is still running, the layout posts layoutRunner again. The shared fields are changed under
 * this object's lock, and onLayout and clearItems are synchronized.
 */
package com.melvitra.library.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import app.view.HorizontalListDataObserver;
import app.view.HorizontalListGestureListener;
import app.view.HorizontalListLayoutRunner;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list laid out left to right that scrolls and flings sideways. Only the items on screen are
 * children: child i shows adapter position leftViewIndex + 1 + i, and views that scroll out are
 * handed back to the adapter as convert views.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	public ListAdapter adapter;
	/** Where the next layout scrolls to, in px from the list's start; gestures move it. */
	public int scrollOffset;
	/** Where the list is scrolled now. */
	public int currentX;
	/**
	 * Unbounded until fillList lays out the adapter's last item and works out the real limit.
	 */
	public int maxX = Integer.MAX_VALUE;
	/**
	 * leftViewIndex is the adapter position just left of the first child, with -1 meaning none.
	 * rightViewIndex is the position just right of the last child. With positions 3 to 6 on screen
	 * they are 2 and 7.
	 */
	public int leftViewIndex = -1;
	public int rightViewIndex = 0;
	/** Left edge of the first child. */
	public int displayOffset = 0;
	/**
	 * The next onLayout reads this flag, rebuilds the children at the current scroll position and
	 * clears it.
	 */
	public boolean dataChanged = false;
	public Scroller scroller;
	public GestureDetector gestureDetector;
	public DataSetObserver dataObserver = new HorizontalListDataObserver(this);
	public Runnable layoutRunner = new HorizontalListLayoutRunner(this);
	/**
	 * Removed children wait here to be passed to getView as convert views. poll gives null when
	 * the queue is empty, so the adapter then makes a new view.
	 */
	public Queue<View> recycledViews = new LinkedList<View>();

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context);
	}

	public final void init(Context context) {
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this));
	}

	public static void setDataChanged(HorizontalListView view, boolean changed) {
		view.dataChanged = changed;
	}

	/** Back to the start with no children. */
	public static void reset(HorizontalListView view) {
		view.clearItems();
		view.requestLayout();
	}

	public synchronized void clearItems() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		scrollOffset = 0;
		maxX = Integer.MAX_VALUE;
		// Also stops a fling and resets maxX, so the limit is worked out again from the new data.
		scroller.forceFinished(true);
		removeAllViewsInLayout();
	}

	public static OnItemClickListener getItemClickListener(HorizontalListView view) {
		return view.getOnItemClickListener();
	}

	public static OnItemLongClickListener getItemLongClickListener(HorizontalListView view) {
		return view.getOnItemLongClickListener();
	}

	public static OnItemSelectedListener getItemSelectedListener(HorizontalListView view) {
		return view.getOnItemSelectedListener();
	}

	public static int getLeftViewIndex(HorizontalListView view) {
		return view.leftViewIndex;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first, so its data changes no longer reach this list.
		if (this.adapter != null) this.adapter.unregisterDataSetObserver(dataObserver);
		this.adapter = adapter;
		if (adapter != null) adapter.registerDataSetObserver(dataObserver);
		reset(this);
	}

	/** The list keeps no selection. */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** A down stops a running fling. */
	public boolean handleDown(MotionEvent e) {
		scroller.forceFinished(true);
		return true;
	}

	public boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// The velocity is negated, so a swipe to the left (negative velocityX) scrolls
			// forward. The fling is bounded to 0 to maxX, and the layouts that follow read its
			// position.
			scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The gesture detector sees every event, even one a child has handled, so a swipe that
		// starts on an item still scrolls.
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) return;

		if (dataChanged) {
			// rebuild the children from the data, staying where the list was
			int oldX = currentX;
			clearItems();
			scrollOffset = oldX;
			dataChanged = false;
		}
		// While a fling runs, the scroller's position replaces scrollOffset.
		if (scroller.computeScrollOffset()) scrollOffset = scroller.getCurrX();
		// Clamping to the range 0 to maxX stops a fling at either end instead of letting it
		// overshoot.
		if (scrollOffset <= 0) {
			scrollOffset = 0;
			scroller.forceFinished(true);
		}
		if (scrollOffset >= maxX) {
			scrollOffset = maxX;
			scroller.forceFinished(true);
		}

		// For example, with currentX 100 and scrollOffset 130, dx is -30 and every child moves 30
		// px to the left.
		int dx = currentX - scrollOffset;
		// Removing comes first, so the recycled views can be reused by fillList. Positioning comes
		// last, so it covers both old and new children.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = scrollOffset;

		if (!scroller.isFinished()) post(layoutRunner);
	}

	public void addAndMeasureChild(View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		// Without params an item is as wide as its content and as tall as the list.
		if (params == null) params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addViewInLayout(child, viewPos, params, true);
		// a row keeps the size it asks for, within the list's height
		child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), 0, params.width),
				getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY), 0, params.height));
	}

	public void fillList(int dx) {
		View last = getChildAt(getChildCount() - 1);
		int rightEdge = last != null ? last.getRight() : displayOffset;
		// Adds items on the right until their right edge, after the shift dx, reaches the list's
		// width or the adapter runs out.
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			// the last item's right edge fixes how far the list can scroll
			if (rightViewIndex == adapter.getCount() - 1) maxX = Math.max(0, currentX + rightEdge - getWidth());
			rightViewIndex++;
		}

		View first = getChildAt(0);
		int leftEdge = first != null ? first.getLeft() : displayOffset;
		// Adds earlier items on the left while a gap remains, moving displayOffset left by each
		// new item's width.
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	public void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// A child whose right edge will be at or left of 0 is gone, and displayOffset steps past
		// its width.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			recycledViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// A child whose left edge will be at or past the width is gone, and the next fill asks for
		// that position again.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycledViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	public void positionItems(int dx) {
		// With no children, displayOffset is not shifted.
		if (getChildCount() == 0) return;
		// The children are laid end to end from the shifted displayOffset, at top 0 and at their
		// measured sizes.
		displayOffset += dx;
		int left = displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(left, 0, left + width, child.getMeasuredHeight());
			left += width;
		}
	}
}
