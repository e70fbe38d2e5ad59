/*
 * An ImageButton that carries a reusable ScanPayload describing itself and feeds it to touch and
 * hover helpers. setTouchListener builds a TouchState holding the payload and a HoverState, then
 * installs both listeners. The setTouchEventMsg methods fill the payload and pass it to the
 * HoverState, and the image setters record resource ids in the payload while setting the
 * background.
 */
package com.melvitra.library.android.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import input.ButtonTouchListener;
import button.ScanPayload;

import app.touch.HoverState;
import app.touch.TouchState;

public class MyImageButton extends ImageButton {

	public HoverState hoverHelper;

	public TouchState touchHelper;

	/**
	 * Each constructor creates this payload, so the setters write into it without a null check;
	 * reset keeps it.
	 */
	public ScanPayload touchEventMsg;

	public MyImageButton(Context context) {
		super(context);

		this.touchEventMsg = new ScanPayload();
	}

	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.touchEventMsg = new ScanPayload();
	}

	public MyImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.touchEventMsg = new ScanPayload();
	}

	public MyImageButton(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);

		this.touchEventMsg = new ScanPayload();
	}

	public void reset() {
		touchHelper = null;
		hoverHelper = null;

		clearListeners();
	}

	public void clearListeners() {
		// 清空触摸监听器
		this.setOnTouchListener(null);
		// 清空悬停监听器
		this.setOnHoverListener(null);
	}

	public ScanPayload getTouchEventMsg() {
		return touchEventMsg;
	}

	/**
	 * The id is taken from getId at call time, so a later setId is not reflected until this method
	 * is called again.
	 */
	public void setTouchEventMsg(int msg_id, int msg_arg, Object msg_obj) {
		this.touchEventMsg.what = msg_id;
		this.touchEventMsg.id = this.getId();
		this.touchEventMsg.arg = msg_arg;
		this.touchEventMsg.obj = msg_obj;

		// Before setTouchListener has run, hoverHelper is null and setItem is skipped.
		if (hoverHelper != null)
			hoverHelper.setItem(touchEventMsg);
	}

	public void setTouchListener(ButtonTouchListener btl) {
		if (btl == null)
			return;

		if (btl.pressMode == 1
				|| btl.clickMode == 1
				|| btl.hoverMode == 1
				|| btl.dragMode == 1) {

			touchHelper = new TouchState(btl, touchEventMsg);

			this.setOnTouchListener(touchHelper.touchListener);

			hoverHelper = new HoverState(btl);

			this.setOnHoverListener(hoverHelper.hoverListener);
		}
	}

	/**
	 * Unlike the three-argument form, this leaves arg at whatever value it held before.
	 */
	public void setTouchEventMsg(int msg_id, Object msg_obj) {
		this.touchEventMsg.what = msg_id;
		this.touchEventMsg.id = this.getId();
		this.touchEventMsg.obj = msg_obj;

		if (hoverHelper != null)
			hoverHelper.setItem(touchEventMsg);
	}

	public void setImage(int resId) {
		this.touchEventMsg.imageRes = resId;
		this.touchEventMsg.stateImageRes = resId;

		this.setBackgroundResource(resId);
	}

	/**
	 * The background shows stateResId, while imageRes keeps resId; setImage by contrast stores a
	 * single id in both fields.
	 */
	public void setTouchStateImage(int stateResId, int resId) {
		this.touchEventMsg.imageRes = resId;
		this.touchEventMsg.stateImageRes = stateResId;

		this.setBackgroundResource(stateResId);
	}

}
