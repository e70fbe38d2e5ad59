/*
 * A GridView whose touch handling comes from a ButtonTouchListener wrapped in a TouchState. reset
 * strips the TouchState, its listener, the adapter and the item click listener, so the grid is
 * empty and inert until it is set up again.
 */
package com.melvitra.library.android.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import input.ButtonTouchListener;

import app.touch.TouchState;

public class MyGridView extends GridView {

	public TouchState touchHelper;

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public void reset() {
		touchHelper = null;

		clearTouchListener();

		// With a null adapter the grid shows no items.
		this.setAdapter(null);

		this.setOnItemClickListener(null);
	}

	public void clearTouchListener() {
		this.setOnTouchListener(null);
	}

	public void setTouchListener(ButtonTouchListener btl) {
		if (btl == null)
			return;

		if (btl.pressMode == 1
				|| btl.clickMode == 1
				|| btl.hoverMode == 1
				|| btl.dragMode == 1) {

			// Each qualifying call builds a new TouchState, replacing the previous one rather than
			// reusing it.
			touchHelper = new TouchState(btl, null);

			this.setOnTouchListener(touchHelper.touchListener);
		}
	}
}
