/*
 * A view that paints one filled, anti-aliased rounded rectangle over its measured size. It has
 * setters for color and corner radii and a requestClear that wipes its software layer before the
 * next draw.
 */
package com.melvitra.library.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * onDraw clears first when a clear was requested, then fills the view with a rounded rectangle in
 * color, its corners of radii radiusX and radiusY.
 */
public class ChartView extends View
{
	public Context context;
	public final String tag = "ColorView";
	/**
	 * Stored by setType; the drawing here does not read it.
	 */
	public int type =0;
	public int color =0;
	/**
	 * Corner radii in pixels, passed straight to drawRoundRect.
	 */
	public int radiusX =20;
	public int radiusY =15;

	public boolean needsClear;
	/**
	 * The flag is set before invalidate so the draw it schedules sees it.
	 */
	public void requestClear() {
		
		needsClear = true;

		invalidate();

	}

	public ChartView(Context context){
		super(context);
		// The software layer gives CLEAR in onDraw this view's own bitmap to wipe.
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.context=context;
}

	public ChartView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);	
		this.context=context;
}

	public ChartView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.context=context;
}

	public ChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
		super(context, attrs, defStyleAttr, defStyleRes);
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.context=context;
}

	public int getColor(){
		return color;
}

	@Override
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow(){
		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas){
		super.onDraw(canvas);

		Paint  paint= new Paint();

		if(needsClear)
		{
			needsClear=false;
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPaint(paint);
			//清除后复原模式
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			
		}

		int mw = this.getMeasuredWidth();
		int mh = this.getMeasuredHeight();

		// After a clear the paint keeps SRC, so the rectangle replaces layer pixels instead of
		// blending over them.
		paint.setAntiAlias(true);
		paint.setColor(color);
		// Example: a 200x100 view gets a rectangle from (0,0) to (200,100) with 20 by 15 pixel
		// corner ellipses.
		canvas.drawRoundRect(new RectF(0, 0, mw, mh), radiusX, radiusY, paint);
	}

	public void setColor(int color){
		this.color = color;
}

	/**
	 * No check on the values; they reach drawRoundRect as given.
	 */
	public void setRXY(int rx,int ry){
		this.radiusX = rx;
		this.radiusY = ry;
	}

	public void setType(int type){
		this.type = type;
	}
}
