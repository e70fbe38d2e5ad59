package com.melvitra.library.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.view.TouchListener;

/**
 * Horizontal progress bar built from bitmap layers. You should set some picture resources to it before. <br>
 * It can have 4 layers : background layer, foreground layer, progress layer, mask layer.<br><br>
 * 1. Background layer<br>
 * This is the picture of the most bottom layer.<br><br>
 * 2. Foreground layer<br>
 * Drawn over the background only on the left side of the current position of the slider.<br><br>
 * 3. Progress layer<br>
 * This is the layer that represents the slider.<br><br>
 * 4. Mask layer<br>
 * Drawn over the result with DST_IN, so its alpha shapes the component.<br><br>
 * <b>Control events :</b><br>
 * 1. Control with touching. <br>
 *  ACTION_DOWN and ACTION_MOVE move the slider to the touched position and send a message to the handler if you set it before.<br>
 *  ACTION_UP and ACTION_CANCEL send a message to the handler too.<br><br>
 * 2. Control with parameter called progress.<br>
 *      Call  method named  setProgress(progress).<br>
 *          The range of value is from 0 to 100.<br>
 *      The slider will move  position corresponding  progress parameter.<br>
 * <br>
 * If you set some handler, its messages carry the handler tag in arg1 and the progress in arg2.<br>
 *  You can get RGB color of  position of slider.<br><br>
 * Nothing is drawn until background, foreground and progress bitmaps are set.<br>
 */
public class ProgressBarH extends View {
    /**
     * The tag field is not read by any of the drawing or touch code in this class.
     */
    public final String tag = "ProgressBarH";

    /* Sliding control stuff */
    public float touchX = 0.0f, touchY = 0.0f, offsetX = 0.0f, offsetY = 0.0f;
    /**
     * clearPending is consumed by the next onDraw, which wipes the canvas once and then turns the
     * flag off.
     */
    public boolean touchActive, touchEnabled, clearPending;
    /**
     * Stays -1 until a touch or setProgress runs while the view has a measured width.
     */
    public int progress = -1;

    public Context context;


    public Handler handler;
    public int handlerTag;

    /**
     * recycleBitmaps examines only background, foreground and progressBitmap, so maskImage is kept
     * exactly as set.
     */
    public Bitmap background, foreground, progressBitmap, maskImage;

    /**
     * The same array is handed out by getRGBColor and overwritten on every draw that has all three
     * layers set. It holds zeros before that first draw.
     */
    public int[] rgbColor = new int[3];

    public TouchListener touchListener;

    /**
     * With a software layer, the CLEAR and DST_IN modes in onDraw composite against this view's
     * own pixels rather than whatever lies behind it.
     */
    public ProgressBarH(Context context) {
        super(context);
        touchEnabled = true;
        touchActive = true;

        /* The below line disables hardware acceleration for the view. */
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.context = context;
    }

    public ProgressBarH(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchEnabled = true;
        touchActive = true;

        /* The below line disables hardware acceleration for the view. */
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.context = context;
    }

    public ProgressBarH(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchEnabled = true;
        touchActive = true;

        /* The below line disables hardware acceleration for the view. */
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.context = context;
    }

    public ProgressBarH(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        touchEnabled = true;
        touchActive = true;

        /* The below line disables hardware acceleration for the view. */
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When touch is disabled the event is still consumed, so the slider stays put and the
        // default View dispatch never sees it.
        if (!this.touchEnabled) return true;

        int evX = (int) event.getX();
        int evY = (int) event.getY();

        // UP does not recompute progress. The message carries the value left by the last DOWN,
        // MOVE or setProgress. The raw touchX is stored unclamped, and onDraw clamps it.
        if(event.getAction() == MotionEvent.ACTION_UP){

            this.touchX = evX;
            this.touchY = evY;
            touchActive = false;

            refresh();

            if (handler != null){
                Message message = new Message();
                // ACTION_CANCEL sends this same code, so a receiver cannot tell a cancel from a
                // release.
                message.what = 20000008; // touch up
                message.arg1 = handlerTag;
                message.arg2 = getProgress();
                handler.sendMessage(message);
            }

            return true;
        }
        else if(event.getAction() == MotionEvent.ACTION_DOWN) {

            this.touchX = evX;
            this.touchY = evY;
            if (touchListener != null) touchListener.onTouch();

            // Progress is only updated once the view is measured; with width 0 it keeps its
            // previous value. Example: width 400 and touchX 150 give 150/400*100 = 37.5, truncated
            // to 37. A touch at 450 is clamped to 400 and gives 100.
            int mw = getMeasuredWidth();

            if(mw > 0)
            {
                if(touchX < 0) touchX = 0;
                if(touchX > mw) touchX = mw;

                progress = (int) (touchX/mw*100f);
            }


            touchActive = true;

            refresh();

            if (handler != null){
                Message message = new Message();
                message.what = 20000006; // touch down
                message.arg1 = handlerTag;
                message.arg2 = getProgress();
                handler.sendMessage(message);
            }

            return true;
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL){

            this.touchX = evX;
            this.touchY = evY;
            touchActive = false;

            refresh();

            if (handler != null){
                Message message = new Message();
                message.what = 20000008; // touch up
                message.arg1 = handlerTag;
                message.arg2 = getProgress();
                handler.sendMessage(message);
            }

            return true;
        }
        else if(event.getAction() == MotionEvent.ACTION_MOVE) {

            this.touchX = evX;
            this.touchY = evY;

            if (touchListener != null) touchListener.onTouch();

            int mw = getMeasuredWidth();

            if(mw > 0)
            {
                if(touchX < 0) touchX = 0;
                if(touchX > mw) touchX = mw;

                progress = (int) (touchX/mw*100.0f);
            }


            touchActive = true;

            refresh();


            if (handler != null){
                Message message = new Message();
                message.what = 20000007; // touch move
                message.arg1 = handlerTag;
                message.arg2 = getProgress();
                handler.sendMessage(message);
            }


            return true;
        }


        // Actions other than the four above, such as secondary pointer events, go to the default
        // View dispatch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns progress,  0 ~ 100, or -1 before it has been set.
     */
    public int getProgress(){
        return progress;
    }

    /**
     * Return rgb value of RED, GREEN, BLUE : Color.red(int color), Color.green(int color), Color.blue(int color).
     * All three are -1 when the pixel is transparent.
     */
    public int[] getRGBColor(){
        // The live field is returned, so its contents change on the next draw.
        return rgbColor;

    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching can null out layer fields, so layers may need to be set again before the view
        // is shown again.
        release();
    }

    @Override
    public void onDraw(Canvas canvas) {


        super.onDraw(canvas);

        // When clearPending runs, this paint is left in SRC mode. The foreground then replaces
        // background pixels inside its rect instead of blending over them.
        Paint paint = new Paint();

        if (clearPending) {
            clearPending = false;
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }

        int mw = getMeasuredWidth();
        int mh = getMeasuredHeight();

        /* Restrict the range of touch input */
        if(this.touchX < 0) this.touchX = 0;
        else if(this.touchX > mw) this.touchX = mw;

        if(this.touchY < 0) this.touchY = 0;
        else if(this.touchY > mh) this.touchY = mh;

        Matrix m = new Matrix();


        // All three layers are drawn into one bitmap at the background's own pixel size, which is
        // then scaled to the view once. That bitmap is allocated and recycled on every frame.
        if (background != null && foreground != null && progressBitmap != null)
        {
            int backWidth = background.getWidth();
            int backHeight = background.getHeight();
            int progWidth = progressBitmap.getWidth();
            int progHeight = progressBitmap.getHeight();

            // Create a bitmap, which is the size of the image and copy the background image and the foreground image in it
            final Bitmap intermediateBitmap = Bitmap.createBitmap(backWidth, backHeight, Bitmap.Config.ARGB_8888);
            final Canvas intermediateCanvas = new Canvas(intermediateBitmap);
            intermediateCanvas.drawBitmap(background, 0, 0, null);

            // Example: a 400x100 view with a 200x50 background gives scaleX 2.0 and scaleY 2.0.
            float scaleX = (float)mw/(float)backWidth;
            float scaleY = (float)mh/(float)backHeight;

            // Centres the slider on the touch point in background pixels. With touchX 150, scale 2
            // and a slider 20 wide, this gives 75 - 10 = 65. If the slider image is wider than the
            // background, the second clamp wins and offsetX becomes negative.
            offsetX = (int) (touchX/scaleX) - (int)((float)progWidth/2.0);
            offsetY = (int) (touchY/scaleY) - (int)((float)progHeight);

            if(offsetX < 0) offsetX = 0;
            if(offsetX > backWidth - progWidth) offsetX = backWidth - progWidth;

            /* The rectangle that specifies the part of the image to draw */
            Rect rect = new Rect(0, 0, (int)(touchX/(float)mw* backWidth), backHeight);

            // The foreground covers from the left edge up to the touch point, in background
            // pixels. Touch 150 of 400 on a 200 px background gives a right edge of 75. Source and
            // destination rects are the same, so nothing is scaled here.
            intermediateCanvas.drawBitmap(foreground, rect, rect, paint);

            // Drawn after the foreground so the slider sits on top of both layers. It is always
            // placed at y 0.
            intermediateCanvas.drawBitmap(progressBitmap, offsetX, 0, null);


            // The scale stretches to the view size on each axis independently, so the aspect ratio
            // is not kept.
            m.postScale(scaleX, scaleY);
            canvas.drawBitmap(intermediateBitmap, m, null);

            // Color under the slider
            int colorOfContact = intermediateBitmap.getPixel( (int) offsetX > 0 ? ((int) offsetX <= backWidth ? (int) offsetX : backWidth) : 1, (backHeight / 2) > 0 ? ((backHeight/2) <= backHeight ? (backHeight/2) : backHeight) : 1);

            // Sampled at the slider's left edge, halfway down the background. When offsetX is 0,
            // column 1 is sampled instead.
            int r = Color.red(colorOfContact);
            int g = Color.green(colorOfContact);
            int b = Color.blue(colorOfContact);
            int a = Color.alpha(colorOfContact);

            if(a==0){
                r=g=b=-1;
            }

            rgbColor[0] = r;
            rgbColor[1] = g;
            rgbColor[2] = b;

            /* Recycle the bitmap */
            intermediateBitmap.recycle();
        }

        // The mask is applied after everything else and is scaled to the view on its own. DST_IN
        // keeps existing pixels only where the mask has alpha, and it runs even when no layers are
        // set.
        if (maskImage != null)
        {
            int maskw = maskImage.getWidth();
            int maskh = maskImage.getHeight();

            Paint dstInPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dstInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            m.reset();
            m.postScale((float) mw / (float) maskw, (float) mh / (float) maskh);
            m.postTranslate(0, 0);
            canvas.drawBitmap(maskImage, m, dstInPaint);

            dstInPaint.setXfermode(null);
        }
    }

    /**
     * This only schedules onDraw; nothing is drawn synchronously.
     */
    public void refresh(){
        invalidate();
    }


    /**
     * Clears the canvas on the next draw, moves the touch position back to zero
     * and drops bitmaps that are already recycled.
     */
    public void reset(){
        // progress is left untouched, so getProgress keeps returning the last value.
        clearPending = true;
        touchX = 0.0f;
        touchY = 0.0f;

        recycleBitmaps();
    }

    /**
     * Only fields whose bitmap already reports isRecycled are set to null. Live bitmaps are left
     * as set.
     */
    public final void recycleBitmaps(){
        if (background != null && background.isRecycled()){
            background.recycle();
            background = null;
        }

        if (foreground != null && foreground.isRecycled()){
            foreground.recycle();
            foreground = null;
        }

        if (progressBitmap != null && progressBitmap.isRecycled()){
            progressBitmap.recycle();
            progressBitmap = null;
        }

    }

    /**
     * Called when the view is detached from the window.
     */
    public void release(){
        recycleBitmaps();

    }


    /**
     * No redraw is triggered here; call refresh afterwards. A previous live bitmap is not
     * recycled.
     */
    public void setBackGround(Bitmap bmp){

        if (background != null && background.isRecycled()){
            background.recycle();
            background = null;
        }

        background = bmp;
    }

    /**
     * Set background resource that  it is covered based on RGB color.
     * @param bmp Transparent png image
     * @param rgbValue color. Can be a paletted value from  android.graphics.Color class
     */
    public void setBackGround(Bitmap bmp, int rgbValue){

        if (background != null && background.isRecycled()){
            background.recycle();
            background = null;
        }


        // A tinted copy is made, and bmp itself is not modified. SRC_IN gives every pixel the
        // colour rgbValue while keeping bmp's alpha.
        Bitmap newBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        Canvas canvas = new Canvas(newBmp);
        Paint colorPaint = new Paint();
        colorPaint.setColorFilter(new PorterDuffColorFilter(rgbValue, PorterDuff.Mode.SRC_IN));

        //You're ready to apply a filter.
        canvas.drawBitmap(bmp, 0, 0, colorPaint);
        background = newBmp;
    }



    public void setForeGround(Bitmap bmp){

        if (foreground != null && foreground.isRecycled()){
            foreground.recycle();
            foreground = null;
        }

        foreground = bmp;
    }

    public void setProgressBmp(Bitmap bmp){

        if (progressBitmap != null && progressBitmap.isRecycled()){
            progressBitmap.recycle();
            progressBitmap = null;
        }

        progressBitmap = bmp;
    }


    public void setMaskImage(Bitmap bmp){
        maskImage = bmp;
    }

    /**
     * @param handlerTag tag sent in arg1 that distinguishes this sender among other objects.
     */
    public void setHandler(int handlerTag, Handler handler){
        this.handlerTag = handlerTag;
        this.handler = handler;

        // This fires at once when the handler is set, as an empty message with no tag in arg1.
        if(this.handler != null) this.handler.sendEmptyMessage(20000005); // object added
    }


    /**
     * Move slider bar to the position corresponding to the parameter, progress 0 ~ 100.
     */
    public void setProgress(int progress){

        // Nothing happens until a background is set and the view has been measured. Calls made
        // before layout are therefore dropped. Example: progress 150 on width 400 is clamped to
        // touchX 400, giving progress 100.
        if(this.background == null) return;

        int w = getMeasuredWidth();

        if(w > 0){
            this.touchX = (progress/100.0f) * w;
            if(touchX < 0) touchX = 0;
            if(touchX > w) touchX = w;

            this.progress = (int) (touchX/w*100.0f);

            refresh();
        }
    }


    /**
     * Listener notified on touch down and touch move.
     */
    public void setOnTouchListener(TouchListener l){
        // This overloads View's setOnTouchListener with another type. A View.OnTouchListener would
        // only see the actions passed to super.dispatchTouchEvent.
        this.touchListener = l;
    }

    /**
     * Enables or disables touch handling.
     */
    public void setEnabledTouch(boolean b){
        this.touchEnabled = b;
    }


}
