/*
 * A ScrollView whose touches are handled by a TouchState built from a ButtonTouchListener when any
 * of its four modes is 1. reset discards the TouchState, unsets the touch listener and removes the
 * scrolled child.
 */
package com.melvitra.library.android.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import input.ButtonTouchListener;

import app.touch.TouchState;

public class MyScrollView extends ScrollView {

	/**
	 * The constructor's Context, exposed publicly.
	 */
	public Context context;

	public TouchState touchHelper;

	public MyScrollView(Context context) {
		super(context);

		this.context = context;
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	public MyScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
	}

	public MyScrollView(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);

		this.context = context;
	}

	public void reset() {
		touchHelper = null;

		clearTouchListener();

		this.removeAllViews();
	}

	public void clearTouchListener() {
		this.setOnTouchListener(null);
	}

	/**
	 * Acts only when btl is non-null and at least one mode is 1; otherwise the previous
	 * touchHelper and listener remain.
	 */
	public void setTouchListener(ButtonTouchListener btl) {
		if (btl == null)
			return;

		if (btl.pressMode == 1
				|| btl.clickMode == 1
				|| btl.hoverMode == 1
				|| btl.dragMode == 1) {

			touchHelper = new TouchState(btl, null);

			this.setOnTouchListener(touchHelper.touchListener);
		}
	}

}
