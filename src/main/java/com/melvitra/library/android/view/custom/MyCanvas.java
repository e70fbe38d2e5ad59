/*
 * A RelativeLayout canvas for child views. setTouchListener turns a ButtonTouchListener into a
 * TouchState and hands its listener to the view, and reset undoes that and empties the layout so
 * it can be reused.
 */
package com.melvitra.library.android.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import input.ButtonTouchListener;

import app.touch.TouchState;

public class MyCanvas extends RelativeLayout {

	public Context context;

	public TouchState touchHelper;

	public MyCanvas(Context context) {
		super(context);

		this.context = context;
	}

	public MyCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	public MyCanvas(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
	}

	public MyCanvas(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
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
	 * A null argument returns early without clearing anything, so the current TouchState stays
	 * active.
	 */
	public void setTouchListener(ButtonTouchListener btl) {
		if (btl == null)
			return;

		// Any one of the four modes equal to 1 is enough; any other value is treated as off.
		if (btl.pressMode == 1
				|| btl.clickMode == 1
				|| btl.hoverMode == 1
				|| btl.dragMode == 1) {

			touchHelper = new TouchState(btl, null);

			this.setOnTouchListener(touchHelper.touchListener);
		}
	}

}
