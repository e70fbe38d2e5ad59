/*
 * An ImageView that remembers the last image resource set through setImage and can send its
 * touches to a TouchState built from a ButtonTouchListener. reset removes the TouchState and the
 * listener but keeps the image.
 */
package com.melvitra.library.android.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import input.ButtonTouchListener;

import app.touch.TouchState;

public class MyImageView extends ImageView {

	/**
	 * Updated only by setImage; calling setImageResource directly leaves it unchanged.
	 */
	public int imageResId;

	public TouchState touchHelper;

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle,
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

		if (btl.pressMode == 1
				|| btl.clickMode == 1
				|| btl.hoverMode == 1
				|| btl.dragMode == 1) {

			// Each call with a qualifying listener replaces touchHelper with a new TouchState.
			touchHelper = new TouchState(btl, null);

			this.setOnTouchListener(touchHelper.touchListener);
		}
	}

	public void setImage(int imageResId) {
		this.imageResId = imageResId;

		this.setImageResource(imageResId);
	}
}
