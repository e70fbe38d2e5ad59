/*
 * A software-layered view that builds each frame in onDraw from stacked layers. The layers are one
 * background (a bitmap that can stretch, scroll or rotate, else a list of image names, else a list
 * of colors), an optional DST_IN mask, a cycling foreground image list placed by location, and
 * text lines from a TextInfo. Setters fill the public fields, startAnimation posts frameRunnable
 * on a new Handler after animDelay, and each onDraw both paints and advances the index, scroll and
 * rotate counters. frameTime grows by animDelay per draw and paces the background against
 * bgAnimDelay. release, reset and clearAnimation drop posted frames, and detaching from the window
 * calls release.
 */
package com.melvitra.library.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import model.TextInfo;

import app.view.AnimatedViewUpdater;

import app.toast.AppHelper;

public class AnimatedView extends View
{

	public final String tag = "AnimatedView";
	public int currState=0;
	/**
	 * Set by start and stop and read through isRunning; the drawing code in this class does not
	 * check it.
	 */
	public boolean running;
	/**
	 * Non-null only between startAnimation and clearAnimation, and startAnimation uses it as its
	 * already-started guard.
	 */
	public Handler handler;
	public Context context;
	public String location="";
	public boolean scaleWidth;
	public boolean scaleHeight;
	public String[] backGroundImages;
	public String[] forgGroundImages;
	public int[] backGroundColors;
	public int forgGroundIndex=0;
	/**
	 * One counter serves whichever of backGroundImages or backGroundColors onDraw reaches.
	 */
	public int backGroundIndex=0;
	/**
	 * Takes precedence over backGroundImages and backGroundColors when non-null.
	 */
	public Bitmap backGroundImage;
	/**
	 * A name, loaded through AppHelper.sessionHolder.loadBitmap on every draw.
	 */
	public String maskImage;
	/**
	 * When true, the next onDraw wipes the whole layer with CLEAR before drawing and sets it back
	 * to false.
	 */
	public boolean needsClear;
	public int offsetX;
	public int offsetY;
	public TextInfo textInfo;
	/**
	 * Foreground passes left to play: any negative value means endless, and 0 freezes the index.
	 */
	public int animCycles=-1;
	/**
	 * Background counterpart of animCycles, consumed only on bgAnimDelay ticks.
	 */
	public int bgAnimCycles=-1;
	public int animDelay=100;
	public int bgAnimDelay=100;
	/**
	 * Time estimate: onDraw adds animDelay per draw, and the background branches zero it once it
	 * reaches bgAnimDelay.
	 */
	public int frameTime=0;
	/**
	 * rotateAccum wraps to 0 once it exceeds this; setBackGroundRotate raises it by one step.
	 */
	public int rotateLimit=359;
	/**
	 * Applies to backGroundImage only: 0 stretch, 1 pan up and back, 2 rotate, 3 pan then rotate,
	 * 4 rotate with no wrap.
	 */
	public int bgAnimMode=0;
	/**
	 * Degrees added per draw in modes 2 to 4.
	 */
	public int bgAnimStep=30;
	public int bgCounter=0;
	/**
	 * Vertical translate, never above 0. Direction 0 moves it toward 0, 1 toward -distance, and 2
	 * (mode 3 only) holds it at the bottom while rotating.
	 */
	public int scrollOffset=0;
	public int scrollDirection=0;
	/**
	 * rotateAngle is what gets drawn; rotateAccum is the running total it is taken from.
	 */
	public int rotateAngle=0;
	public int rotateAccum=0;

	/**
	 * 动画播放期间按帧延时执行的任务
	 */
	public Runnable frameRunnable=new AnimatedViewUpdater(this);

	public AnimatedView(Context context){
		super(context);
		// A software layer gives the view its own bitmap, which the CLEAR and DST_IN modes in
		// onDraw composite against.
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
this.context=context;
}

	/**
	 * Drops the image arrays and the background bitmap and removes pending frames. Colors, mask
	 * name, text and running are left as they are, so a view reused after release still draws
	 * those.
	 */
	public void release(){
		this.backGroundImages=null;
		this.forgGroundImages=null;
		if(this.backGroundImage!=null)
		{
			if(!this.backGroundImage.isRecycled())
			{
				this.backGroundImage.recycle();
				this.backGroundImage=null;
			}
		}

	//停止帧刷新
		clearAnimation();
		Log.e(tag, "释放动画控件内存.");
	}
	/**
	 * Only clears running; frames already posted stay queued until clearAnimation.
	 */
	public void stop(){
		this.running=false;
	}
	/** The loading dialogs' short names: h() starts the frames, d() stops them and frees the images. */
	public void h(){
		start();
		startAnimation();
	}
	public void d(){
		release();
	}
	public void start(){
		this.running=true;
	}
	/**
	 * Restores placement, indices and scroll or rotate state, drops images, mask and text, and
	 * marks the layer for clearing. Delays, cycle counts, colors and currState keep their values,
	 * so cycles used up by earlier draws stay used up.
	 */
	public void reset(){
		this.location="";
		this.offsetX=0;
		this.offsetY=0;
		this.scaleWidth=false;
		this.scaleHeight=false;
		this.forgGroundIndex=0;
		this.backGroundIndex=0;
		this.bgAnimMode=0;
		this.bgCounter=0;
		this.scrollOffset=0;
		this.scrollDirection=0;
		this.rotateAngle=0;
		this.rotateAccum=0;

		this.backGroundImages=null;
		this.forgGroundImages=null;
		if(this.backGroundImage!=null)
		{
			if(!this.backGroundImage.isRecycled())
			{
				this.backGroundImage.recycle();
				this.backGroundImage=null;
			}
		}
		this.maskImage=null;//不recycle。
		this.textInfo=null;

		//下次需要清除
		this.needsClear=true;

		// 清除自己绑定的动画
		clearAnimation();
	}

	public void startAnimation()
	{
		// A live handler means frames are already scheduled, so a second call posts nothing.
		if(handler!=null)
		{
		return ;	
		}
		
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, normally the UI thread. Only the first frame is posted here, after animDelay
		// milliseconds.
		handler=new Handler();
		handler.postDelayed(frameRunnable, animDelay);
		
	}
	//重绘，但是并不会调用clear动画消除上次的图片，只是会被新的覆盖掉而已。
	public void refresh(){
		this.invalidate();
	}
	/**
	 * 设置要绘制的文本，为null时忽略
	 * @param textInfo
	 */
	public void setText( TextInfo textInfo ){
		// A null argument keeps the current text; reset is what clears it.
		if( textInfo == null ){
			return;
		}
		this.textInfo = textInfo;
	}

	public AnimatedView(Context context, AttributeSet attrs){
		super(context, attrs);
		//使用软件绘制层
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);	
		this.context=context;
}

	public AnimatedView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.context=context;
}

	public AnimatedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
		super(context, attrs, defStyleAttr, defStyleRes);
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.context=context;
}

	public static boolean isRunning(AnimatedView view){
		return view.running;
}

	public static Handler getHandler(AnimatedView view){
		return view.handler;
}

	public static int getAnimDelay(AnimatedView view){
		return view.animDelay;
}

	/**
	 * Removes the queued frameRunnable and nulls the handler, which lets the next startAnimation
	 * create a fresh one.
	 */
	@Override
	public void clearAnimation(){
		if( handler != null ){
			handler.removeCallbacks(frameRunnable);
			handler = null;
		}
	}

	public int getCurrState(){
		return currState;
	}

	@Override
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
	}

	/**
	 * Detaching calls release, so a view put back into a window needs its images and
	 * startAnimation again.
	 */
	@Override
	public void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		this.release();
	}

/*
	本类绘图构建的是视图层，所以多图层叠加绘制了，
*/
	@Override
	public void onDraw(Canvas canvas){
		super.onDraw(canvas);


		// This paint serves the clear and later the text. The mask branch swaps in its own
		// anti-aliased paint, which the text then reuses.
		Paint paint = new Paint();
		
		if(needsClear)
		{
			needsClear=false;
		// CLEAR wipes the software layer to transparent. The mode is then set to SRC, which stays
		// on the paint for text drawn later.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPaint(paint);
			//清除后复原模式
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		}
			
		// The measured size drives every scale and position below.
		int mw = this.getMeasuredWidth();
		int mh = this.getMeasuredHeight();

		// One matrix is shared by all layers. The mask and scaled foreground branches reset it
		// because it still holds the background transform.
		Matrix matrix = new Matrix();

		// Each draw counts as one animDelay of time. Example: animDelay 100 with bgAnimDelay 300
		// changes the background image or color on every third draw.
		frameTime += animDelay;

            
		
		// Only one background source is drawn: the bitmap first, then image names, then colors.
		if(backGroundImage!=null)
		{
			//0:拉伸铺满
			if(bgAnimMode==0)
			{
		    	// Scales the two axes separately to fill the view, ignoring the aspect ratio.
		    	matrix.postScale(mw*1.0f/backGroundImage.getWidth(), mh*1.0f/backGroundImage.getHeight());
		    	canvas.drawBitmap(backGroundImage, matrix, null);
		    	
			}
			else if(bgAnimMode>0)
			{
				// Modes above 0 scale to the view width and keep the ratio, and hh is the scaled
				// height. Example: mw 400 and a 200x600 bitmap give scale 2 and hh 1200.
				float scale=mw*1.0f/backGroundImage.getWidth();
				int hh=(int)(backGroundImage.getHeight()*scale);
				matrix.postScale(scale,scale);
				//1:上下来回滚动
				if(bgAnimMode==1)
				{					
				    // distance is how far the scaled image overhangs the view. Continuing the
				    // example with mh 800, distance is 400, and scrollOffset runs from 0 down to
				    // -400 and back, one pixel per draw.
				    final int distance=(int)(hh-mh);

					// The first ++ from 0 flips straight to direction 1, so the pan starts upward
					// at once.
					if(scrollDirection==0)
				    {				    	
				    	if(++scrollOffset>=0)
				    	{
				    		scrollOffset=0;
				    		scrollDirection=1;
				    	}
				    }
				    else
				    {
				    	if(--scrollOffset<=-distance)
				    	{
				    		scrollOffset=-distance;
				    		scrollDirection=0;
				    	}
				    }
				    //向上移动
				    matrix.postTranslate(0f, scrollOffset);
				}
				//2:绕中心旋转
				else if(bgAnimMode==2)
		    	{
					// Rotates about the view center by the angle left from the previous draw, then
					// advances. With step 30 and the default limit 359, the angles run 0, 30 up to
					// 330; then rotateAccum reaches 360, exceeds 359 and wraps to 0.
					matrix.postRotate(rotateAngle, mw*1f*0.5f, mh*1f*0.5f);

					rotateAccum+=bgAnimStep;
					if(rotateAccum>rotateLimit)
					{
						rotateAccum=0;
					}
					rotateAngle=rotateAccum;
					// Clamps an angle above 359 to 0, which matters once setBackGroundRotate has
					// raised the limit.
					if(rotateAngle>359)
					{
						rotateAngle=0;
					}
		    	}
				//3:滚动到底后再旋转
				else if(bgAnimMode==3)
		    	{
				    // Same pan as mode 1, except that reaching the bottom sets direction 2 instead
				    // of turning back.
				    final int distance=(int)(hh-mh);

					if(scrollDirection==0)
				    {				    	
				    	if(++scrollOffset>=0)
				    	{
				    		scrollOffset=0;
				    		scrollDirection=1;
				    	}
				    }				    
					else
				    {
				    	if(--scrollOffset<=-distance)
				    	{
				    		scrollOffset=-distance;
				    		scrollDirection=2;
				    	}
				    }
					 //向上移动
				    matrix.postTranslate(0f, scrollOffset);
					// In direction 2 the else branch above keeps pinning scrollOffset at
					// -distance, so the image holds at the bottom and turns. Once rotateAccum
					// exceeds rotateLimit, direction 0 pans it back toward 0.
					if(scrollDirection==2)
					{
						matrix.postRotate(rotateAngle, mw*1f*0.5f, mh*1f*0.5f);
						rotateAccum+=bgAnimStep;
						if(rotateAccum>rotateLimit)
						{
							rotateAccum=0;
							scrollDirection=0;
						}
						rotateAngle=rotateAccum;
						if(rotateAngle>359)
						{
							rotateAngle=0;
						}
					}
		    	}
				//4:不限角度持续旋转
				else if(bgAnimMode==4)
				{
					// rotateAccum grows by the step each draw with no wrap.
					matrix.postRotate(rotateAccum, mw*1f*0.5f, mh*1f*0.5f);
					rotateAccum+=bgAnimStep;
				}
				// A positive mode above 4 draws the width-scaled image at the top, unmoved; a
				// negative mode draws no background.
				canvas.drawBitmap(backGroundImage, matrix, null);
			

			}
		}
		//背景数组字符串方式的
		else if(backGroundImages!=null)
		{
			// A null name or a failed load leaves this layer empty for that draw, but the index
			// still advances below.
			final int bgSize=backGroundImages.length;
			final int maxIndex=bgSize-1;
			if(backGroundIndex<=maxIndex && backGroundImages[backGroundIndex]!=null)
			{
						Bitmap bm=AppHelper.sessionHolder.loadBitmap(context.getResources(),backGroundImages[backGroundIndex]);
						if(bm!=null)
						{
							matrix.postScale(mw*1.0f/bm.getWidth(), mh*1.0f/bm.getHeight());
							canvas.drawBitmap(bm, matrix, null);
						}
			}
				// Advances at most once per bgAnimDelay. With a positive count, three images and
				// count 2 show 0, 1, 2, then stay on 2 while each tick lowers the count to 0; a
				// negative count loops forever.
				if(frameTime>=bgAnimDelay )
				{
					frameTime=0;
					//大于0时播放指定次数后停在最后一张
					if(bgAnimCycles>0)
					{
						if(++backGroundIndex>maxIndex)
						{			
							backGroundIndex=maxIndex;
							bgAnimCycles--;
						}
					}
					//那负的就可以一直更新了
					else if(bgAnimCycles<0)//-1
				    {
						if(++backGroundIndex>maxIndex)
						{
							backGroundIndex=0;
						}
				    }
				}
		}
		//背景可以用颜色格式的
		else if(backGroundColors!=null)
		{
			int colorSize=this.backGroundColors.length;
			// An index at or past the end skips drawing.
			if(backGroundIndex<colorSize)
			{
				canvas.drawColor(this.backGroundColors[backGroundIndex]);
			}
				// Positive counts wrap to 0 and decrement, so two colors with count 2 show c0, c1,
				// c0, c1, then rest on c0. A negative count parks the index at colorSize after one
				// pass, which the check above then skips.
				if(frameTime>=bgAnimDelay )
				{
					frameTime=0;
					//如果>0,循环指定次数
					if(bgAnimCycles>0)
					{
						if(++backGroundIndex>=colorSize)
						{						
							backGroundIndex=0;
							bgAnimCycles--;
						}
					}
                    //如果是负数,播放一遍后停止
				    else if(bgAnimCycles<0)
				    {
						if(++backGroundIndex>=colorSize)
						{
							backGroundIndex=colorSize;
						}
				    }
				}
		}
		

		// Drawn after the background and before the foreground and text, so only the background is
		// cut by it. Nothing is drawn when both scale flags are false.
		if(maskImage!=null)
		{
 
			Bitmap bm = AppHelper.sessionHolder.loadBitmap(context.getResources(), maskImage);
			if(bm!=null)
			{

			int mw1 = bm.getWidth();
			int mh1 = bm.getHeight();

			float xs=mw*1.0f/mw1;
			float ys=mh*1.0f/mh1;

			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// DST_IN keeps the existing pixels only where the mask is opaque, scaled by its alpha.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN) );

			if(scaleWidth&&scaleHeight)
			{
				matrix.reset();
		    	matrix.postScale(xs, ys);
		    	matrix.postTranslate(0, 0);

		    	canvas.drawBitmap(bm, matrix, paint);	
			}
			else if(scaleWidth)
			{
				matrix.reset();
		    	matrix.postScale(xs, 1);
		    	// Centers vertically with integer halves. Example: mh 801 and a mask 100 pixels
		    	// tall give 400 - 50 = 350.
		    	matrix.postTranslate(0f, (int)(mh*0.5f)-(int)(bm.getHeight()*0.5f));

		    	canvas.drawBitmap(bm, matrix, paint);	
			}
			else if(scaleHeight)
			{
				matrix.reset();
		    	matrix.postScale(1, ys);
		    	matrix.postTranslate((int)(mw*0.5f)-(int)(bm.getWidth()*0.5f), 0);

		    	canvas.drawBitmap(bm, matrix, paint);				
			}

			// Clears the mode so the text drawn later with this paint composites normally.
			paint.setXfermode(null);					
			}
		}
		
		// Loaded by name on each draw like the background list, but the index advances on every
		// draw, not on bgAnimDelay.
		if(forgGroundImages!=null)
		{
			int fgSize=this.forgGroundImages.length;


			// An index past a shortened array skips drawing here and wraps to 0 below.
			if( forgGroundIndex<fgSize&&forgGroundImages[forgGroundIndex]!=null)
			{
					Bitmap bm=AppHelper.sessionHolder.loadBitmap(context.getResources(),forgGroundImages[forgGroundIndex]);

					if(bm!=null)
					{

						int mw1 = bm.getWidth();
						int mh1 = bm.getHeight();

						float xs=mw*1.0f/mw1;
						float ys=mh*1.0f/mh1;
						// Both flags stretch to fill, and one flag stretches that axis and aligns
						// the other by location. With no flag the image keeps its native size at
						// location plus offsetX and offsetY, which the scaled branches ignore.
						if(scaleWidth&&scaleHeight)
						{
							matrix.reset();
							matrix.postScale(xs, ys);
							matrix.postTranslate(0, 0);
							canvas.drawBitmap(bm, matrix, null);	
						}
						else if(scaleWidth)
						{
							matrix.reset();
							matrix.postScale(xs, 1);
			
							// location must be non-null, since equals is called on it; setLocation
							// and reset supply it.
							if(location.equals("upper_middle"))
							{
								matrix.postTranslate(0f, 0f);
							}
							else if(location.equals("lower_middle"))
							{
								//y轴下面对齐
								matrix.postTranslate(0f, mh*1.0f-bm.getHeight());
							}
							else{
								matrix.postTranslate(0f, (int)(mh*0.5f)-(int)(bm.getHeight()*0.5f));
							}
	
							canvas.drawBitmap(bm, matrix, null);	
						}
						else if(scaleHeight)
						{
							
							matrix.reset();
							matrix.postScale(1, ys);
			
							if(location.equals("upper_left")||location.equals("left")||location.equals("lower_left"))
							{
								matrix.postTranslate(0f, (int)(0f));
							}
							else if(location.equals("upper_right")||location.equals("right")||location.equals("lower_right"))
							{
								//x的对齐情况
								matrix.postTranslate(mw*1.0f-bm.getWidth(), 0f);	
							}
							else{
								matrix.postTranslate((int)(mw*0.5f)-(int)(bm.getWidth()*0.5f), 0f);	
							}
	
							canvas.drawBitmap(bm, matrix, null);	
						}
						else
						{
							//不需要拉伸变换
							if(location.equals("upper_left"))
							{
								canvas.drawBitmap(bm, (int)(this.offsetX), 0 + offsetY, null);
								
							}
							else if(location.equals("upper_middle"))
							{
								canvas.drawBitmap(bm, (int)(mw*0.5f)-(int)(bm.getWidth()*0.5f)+this.offsetX, 0 + offsetY, null);	
								
							}
							else if(location.equals("upper_right"))
							{
								canvas.drawBitmap(bm, (int)(mw - bm.getWidth()+this.offsetX), 0 + offsetY, null);	
							}
							else if(location.equals("left"))
							{
								canvas.drawBitmap(bm, this.offsetX, (int)(mh*0.5f)-(int)(bm.getHeight()*0.5f) + offsetY, null);	
							}
							else if(location.equals("middle"))
							{
								// Example: mw 400, mh 300, a 100x50 bitmap and zero offsets give x
								// 150 and y 125.
								int x = (int)(mw*0.5f)-(int)(bm.getWidth()*0.5f)+this.offsetX, y = (int)(mh*0.5f)-(int)(bm.getHeight()*0.5f);
								y += offsetY;
								canvas.drawBitmap(bm, x, y, null);	
							}
							else if(location.equals("right"))
							{
								int x = (int)(mw - bm.getWidth()+this.offsetX), y = (int)(mh*0.5f)-(int)(bm.getHeight()*0.5f);
								y += offsetY;
								canvas.drawBitmap(bm, x, y, null);	
							}
							else if(location.equals("lower_left"))
							{
								int y = mh - bm.getHeight();
								y += offsetY;
								canvas.drawBitmap(bm,this.offsetX,y  , null);	
								
							}
							else if(location.equals("lower_middle"))
							{
								int x = (int)(mw*0.5f)-(int)(bm.getWidth()*0.5f)+this.offsetX;
								int y = mh - bm.getHeight();
								y += offsetY;
								canvas.drawBitmap(bm, x, y, null);	
							}
							else if(location.equals("lower_right"))
							{
								int x = (int)(mw - bm.getWidth()+this.offsetX);
								int y = mh - bm.getHeight();
								y += offsetY;
								canvas.drawBitmap(bm, x, y  , null);	
							}
							else 
							{
								// An unknown location, including the default empty string, draws
								// at the top-left with no offset.
								canvas.drawBitmap(bm, 0, 0, null);	
							}
	
						}

				}
				
			}

			// Each wrap to 0 uses one pass, and at 0 the index stops. Three images with count 2
			// show 0, 1, 2, 0, 1, 2 and then stay on 0.
			if(animCycles>0){

				if(++forgGroundIndex>=fgSize)
				{
					forgGroundIndex=0;
					animCycles--;

				}				
			}
			else if(animCycles < 0 ){
				
					if(++forgGroundIndex>=fgSize)
					{
						forgGroundIndex=0;
					}
					
			}
		}
		
		/**
		 * 每次绘制都会重新绘制全部文本
		 * */	
		if(this.textInfo!=null)
		{
			// sizes, colors, offsetsX, offsetsY and gravities are read at index i when non-null,
			// so each must be at least as long as texts. A null text or gravity entry throws on
			// length or equals.
			String[] text=textInfo.texts;
			if(text!=null)
			{
				int textSize;
				int textColor;
				int textOffsetX;
				int textOffsetY;
				String textGravity;
				Rect textBounds;
				int tmpOffsetX=0;
				int tmpOffsetY=0;
				int ow;//object width
				int oh;//object height
				for(int i=0,len=text.length;i<len;i++)
				{
					String str=text[i];
					//文字大小，默认16sp，最小6
					textSize=AppHelper.spToPx(context, 16.0f);
					// Without a sizes array the size is AppHelper.spToPx of 16; the floor of 6
					// applies only to sizes from the array.
					if(this.textInfo.sizes!=null)
					{
						textSize=AppHelper.spToPx(context, this.textInfo.sizes[i]);
						if(textSize<6)
						{
							textSize=6;
						}
					}
					
					//文字颜色，默认黑色
					textColor=Color.BLACK;
					if(this.textInfo.colors!=null)
					{
						textColor=this.textInfo.colors[i];
					}
					
					//文字偏移X
					textOffsetX=0;
					if(this.textInfo.offsetsX!=null)
					{
						textOffsetX=AppHelper.dpToPx(context, this.textInfo.offsetsX[i]);
					}
	
					//文字偏移Y
					textOffsetY=0;
					if(this.textInfo.offsetsY!=null)
					{
						textOffsetY=AppHelper.dpToPx(context, this.textInfo.offsetsY[i]);
					}
					
					//偏移对齐方式
					textGravity="";
					if(this.textInfo.gravities!=null)
					{
						textGravity=this.textInfo.gravities[i];
					}			
					
					//设置好样式
					paint.setTextSize(textSize);
					paint.setAntiAlias(true);
					paint.setColor(textColor);	
					
					textBounds=new Rect();//文字绘制的宽高
					// ow and oh are the measured text bounds, used to right-align and center.
					paint.getTextBounds(str, 0, str.length(), textBounds);
					ow=textBounds.width();
					oh=textBounds.height();			
					
					
					//偏移对齐
					if(textGravity.equals("upper_left"))
					{
						tmpOffsetX=textOffsetX;
						tmpOffsetY=textOffsetY;
						// drawText takes a baseline y, so textSize is added to push the line below
						// its offset. Example: upper_left with offsetY 0 and size 48 puts the
						// baseline at 48.
						canvas.drawText(str, tmpOffsetX,tmpOffsetY+textSize, paint);
					}
					else if(textGravity.equals("upper_middle"))
					{
						tmpOffsetX=(int)(mw*0.5f-ow*0.5f+textOffsetX);
						tmpOffsetY=textOffsetY;
						canvas.drawText(str, tmpOffsetX, tmpOffsetY+textSize, paint);
					}
					else if(textGravity.equals("upper_right"))
					{
						tmpOffsetX=mw-ow+textOffsetX;
						tmpOffsetY=textOffsetY;		
						canvas.drawText(str, tmpOffsetX, tmpOffsetY+textSize, paint);
					}
					else if(textGravity.equals("left"))
					{
						tmpOffsetX=textOffsetX;
						tmpOffsetY=(int)(mh*0.5f-oh*0.5f+(textOffsetY+textSize));
						canvas.drawText(str, tmpOffsetX, tmpOffsetY, paint);
					}
					else if(textGravity.equals("middle"))
					{
						tmpOffsetX=(int)(mw*0.5f-ow*0.5f+textOffsetX);
						// Example: mh 800, oh 30, offsetY 0 and size 48 give 400 - 15 + 48 = 433.
						tmpOffsetY=(int)(mh*0.5f-oh*0.5f+(textOffsetY+textSize));
						canvas.drawText(str, tmpOffsetX, tmpOffsetY, paint);
					}
					else if(textGravity.equals("right"))
					{
						tmpOffsetX=mw-ow+textOffsetX;
						tmpOffsetY=(int)(mh*0.5f-oh*0.5f+(textOffsetY+textSize));
						canvas.drawText(str, tmpOffsetX, tmpOffsetY, paint);
					}
					else if(textGravity.equals("lower_left"))
					{
						tmpOffsetX=textOffsetX;
						tmpOffsetY=mh-oh+(textOffsetY+textSize);
						canvas.drawText(str, tmpOffsetX, tmpOffsetY, paint);
					}
					else if(textGravity.equals("lower_middle"))
					{
						tmpOffsetX=(int)(mw*0.5f-ow*0.5f+textOffsetX);
						tmpOffsetY=mh-oh+(textOffsetY+textSize);
						canvas.drawText(str, tmpOffsetX, tmpOffsetY,paint);
					}
					else if(textGravity.equals("lower_right"))
					{
						tmpOffsetX=mw-ow+textOffsetX;
						tmpOffsetY=mh-oh+(textOffsetY+textSize);
						canvas.drawText(str, tmpOffsetX, tmpOffsetY, paint);
					}		
					else
					{
						//默认是upper_left
						tmpOffsetX=textOffsetX;
						tmpOffsetY=textOffsetY+textSize;
						canvas.drawText(str, tmpOffsetX, tmpOffsetY, paint);
					}
				}
			}
		}
	}

	/**
	 * Both delays have a floor of 33 ms. Example: (10, 500) gives animDelay 33 and bgAnimDelay
	 * 500.
	 */
	public void setAnimDelayTime(int animationDelayTime,int bgAnimationDelayTime)
	{
		//最小33毫秒
		if(bgAnimationDelayTime<33)
		{
			bgAnimationDelayTime=33;
		}
		if(animationDelayTime<33)
		{
			animationDelayTime=33;
		}
		this.animDelay=animationDelayTime;
		this.bgAnimDelay=bgAnimationDelayTime;
		
	}
	//默认是不循环一直播放的
	public void setAnimCycles(int aniCycles)
	{
		// Zero or a negative value becomes -1, which loops without end.
		if(aniCycles<=0)
		{
			this.animCycles = -1;
		}
		else
		{
			this.animCycles = aniCycles;
		}
	}
	//默认是不循环一直播放的
	public void setBGAnimCycles(int aniCycles)
	{
		//默认是无限次
		if(aniCycles<=0)
		{
			this.bgAnimCycles = -1;
		}
		else
		{
			this.bgAnimCycles = aniCycles;
		}
	}
	
	/**
	 * No range check: modes outside 0 to 4 fall to the width-scaled or empty paths in onDraw.
	 */
	public void setBGAnimMode(int bgAnimationMode,int bgAniStep)
	{
		this.bgAnimMode = bgAnimationMode;
		this.bgAnimStep=bgAniStep;
	}

	public void setBackGroundRotate(int angleStep){
		// With step 30 the limit is 389, so rotateAccum can reach 360, which the angle clamp in
		// onDraw turns into 0; angle 0 then shows on two draws in a row.
		this.rotateLimit = 359+angleStep;
}

	public void setBackGroundArray(String[] backGroundArray){
		// Names are resolved on each draw; a backGroundImage bitmap, if set, still wins.
		this.backGroundImages=backGroundArray;
}

	/**
	 * @param backGroundColorArray 背景颜色数组
	 */
	public void setBackGroundColorArray(int[] backGroundColorArray){
		this.backGroundColors=backGroundColorArray;
}

/**
 * @param backGroundArray 背景颜色
 */
	public void setBackGroundColor(int backGroundArray){
		// Replaces any color list with a one-element list; reset leaves colors in place.
		this.backGroundColors=new int[1];
		this.backGroundColors[0]=backGroundArray;
}

	public void setBackGroundImage(Bitmap image){
		// The view takes ownership: release and reset recycle this bitmap, so it must not be drawn
		// elsewhere afterwards.
		this.backGroundImage = image;
}
	public void setBackGroundImageName(String backGroundImage){
		this.backGroundImages=new String[1];
		this.backGroundImages[0]=backGroundImage;
}

	public void setCurrState(int state){
		this.currState = state;
}

	public void setForgGroundImageArray(String[] foregroundArray){
		this.forgGroundImages=foregroundArray;
}

	public void setForgGroundImageName(String foregroundPath){
		this.forgGroundImages=new String[1];
		this.forgGroundImages[0]=foregroundPath;
}
	
	public void setLocation(String loc, int x, int y){
		// x and y go through AppHelper.dpToPx and shift only unscaled foreground images.
		this.offsetX=AppHelper.dpToPx(context, x);
		this.offsetY=AppHelper.dpToPx(context, y);
			this. location=loc;
	}

	public void setMaskImageName(String maskImage){
		this.maskImage = maskImage;
}

	public void setScale(boolean widthFlag, boolean heightFlag){
		// These flags also decide whether the mask is drawn at all.
		this.scaleWidth=widthFlag;
		this.scaleHeight=heightFlag;
}
}
