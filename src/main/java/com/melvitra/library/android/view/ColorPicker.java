/*
 * A View subclass whose four constructors only forward their arguments to View, so it draws and
 * behaves as a plain View.
 */
package com.melvitra.library.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ColorPicker extends View {

	public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ColorPicker(Context context) {
		super(context);
	}

	public ColorPicker(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}
	
}
