/*
 * An EditText that can route touches through a TouchState made from a ButtonTouchListener. reset
 * drops that state and detaches its listener but does not touch the text.
 */
package com.melvitra.library.android.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import input.ButtonTouchListener;

import app.touch.TouchState;

public class MyEditText extends EditText {

	public TouchState touchHelper;

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public void reset() {
		touchHelper = null;

		clearTouchListener();
	}

	public void clearTouchListener() {
		this.setOnTouchListener(null);
	}

	public void setTouchListener(ButtonTouchListener btl) {
		if (btl == null)
			return;

		// When none of the four modes is 1, the method returns without replacing touchHelper or
		// the listener.
		if (btl.pressMode == 1
				|| btl.clickMode == 1
				|| btl.hoverMode == 1
				|| btl.dragMode == 1) {

			// The null second argument means this TouchState is given no message object.
			touchHelper = new TouchState(btl, null);

			this.setOnTouchListener(touchHelper.touchListener);
		}
	}
}
