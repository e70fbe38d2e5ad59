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
import android.view.MotionEvent;
import android.view.View;

import app.view.VerticalTouchListener;

/**
 * Vertical progress bar built from bitmap layers. You should set some picture resources to it before. <br>
 * It can have 4 layers : background layer, foreground layer, progress layer, mask layer.<br><br>
 * 1. Background layer<br>
 * This is the picture of the most bottom layer.<br><br>
 * 2. Foreground layer<br>
 * Drawn over the background only above the current position of the slider.<br><br>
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
 * <b>If you set some handler, it gets empty messages; read the progress with getProgress().</b><br>
 *  You can get RGB color of  position of slider.<br><br>
 *  Nothing is drawn until background, foreground and progress bitmaps are set.<br>
 */
public class ProgressBarV extends View {
    /**
     * The tag field is not read by any of the drawing or touch code in this class.
     */
    public final String tag = "ProgressBarH";

    /* Sliding control stuff */
    public float touchX = 0.0f, touchY = 0.0f, offsetX = 0.0f, offsetY = 0.0f;
    public boolean touchActive, touchEnabled, clearPending;
    /**
     * Stays -1 until a touch or setProgress runs while the view has a measured height.
     */
    public int progress = -1;

    public Context context;


    public Handler handler;

    public Bitmap background, foreground, progressBitmap, maskImage;

    public int[] rgbColor = new int[3];

    public VerticalTouchListener touchListener;

    /**
     * With a software layer, the CLEAR and DST_IN modes in onDraw composite against this view's
     * own pixels only.
     */
    public ProgressBarV(Context context) {
        super(context);
        touchEnabled = true;
        touchActive = true;

        /* The below line disables hardware acceleration for the view. */
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.context = context;
    }

    public ProgressBarV(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchEnabled = true;
        touchActive = true;

        /* The below line disables hardware acceleration for the view. */
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.context = context;
    }

    public ProgressBarV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchEnabled = true;
        touchActive = true;

        /* The below line disables hardware acceleration for the view. */
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.context = context;
    }

    public ProgressBarV(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        touchEnabled = true;
        touchActive = true;
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When touch is disabled the event is still consumed, and the slider does not move.
        if (!this.touchEnabled) return true;

        int evX = (int)event.getX();
        int evY = (int)event.getY();

        // Handler messages are empty and carry no progress, so receivers must call getProgress. UP
        // does not recompute it.
        if(event.getAction() == MotionEvent.ACTION_UP){

            this.touchX = evX;
            this.touchY = evY;
            touchActive = false;

            refresh();

            if (handler != null)
                handler.sendEmptyMessage(20000012); // touch up


            return true;
        }
        else if(event.getAction() == MotionEvent.ACTION_DOWN) {

            this.touchX = evX;
            this.touchY = evY;
            if (touchListener != null) touchListener.onTouch();

            // Progress grows downward from the top edge. Example: height 200 and touchY 50 give
            // 50/200*100 = 25. The value is only updated once the view is measured.
            int mh = getMeasuredHeight();

            if(mh > 0)
            {
                if(touchY < 0) touchY = 0;
                if(touchY > mh) touchY = mh;

                progress = (int) (touchY/mh*100f);
            }

            touchActive = true;

            refresh();


            if (handler != null)
                handler.sendEmptyMessage(20000010); // touch down


            return true;
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL){

            this.touchX = evX;
            this.touchY = evY;
            touchActive = false;

            refresh();

            if (handler != null)
                handler.sendEmptyMessage(20000012); // touch up


            return true;
        }
        else if(event.getAction() == MotionEvent.ACTION_MOVE) {

            this.touchX = evX;
            this.touchY = evY;

            if (touchListener != null) touchListener.onTouch();

            int mh = getMeasuredHeight();

            if(mh > 0)
            {
                if(touchY < 0) touchY = 0;
                if(touchY > mh) touchY = mh;

                progress = (int) (touchY/mh*100.0f);
            }

            touchActive = true;

            refresh();

            if (handler != null)
                handler.sendEmptyMessage(20000011); // touch move


            return true;
        }

        // Actions other than the four above go to the default View dispatch.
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

        release();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // When clearPending runs, this paint is left in SRC mode, so the foreground replaces
        // background pixels in its rect.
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


        // One bitmap at the background's pixel size is composed here, scaled to the view, and
        // recycled on every frame.
        if (this.background != null && this.foreground != null && this.progressBitmap != null)
        {
            int backWidth = background.getWidth();
            int backHeight = background.getHeight();
            int progWidth = progressBitmap.getWidth();
            int progHeight = progressBitmap.getHeight();

            final Bitmap intermediateBitmap = Bitmap.createBitmap(backWidth, backHeight, Bitmap.Config.ARGB_8888);
            final Canvas intermediateCanvas = new Canvas(intermediateBitmap);
            intermediateCanvas.drawBitmap(background, 0, 0, null);

            float scaleX = (float)mw/(float)backWidth;
            float scaleY = (float)mh/(float)backHeight;

            // Slider placement uses offsetY only. The image is always drawn at x 0.
            offsetX = (int) (touchX/scaleX) - progWidth;
            // Centres the slider on the touch point. Example: touchY 100, scale 2 and a slider 20
            // high give 50 - 10 = 40. It is clamped so the slider stays inside the background, but
            // a slider taller than the background makes offsetY negative.
            offsetY = (int) (touchY/scaleY) - (int)((float)progHeight/2.0);

            if(offsetY < 0) offsetY = 0;
            if(offsetY > backHeight - progHeight) offsetY = backHeight - progHeight;

            // The foreground covers from the top down to the touch point, in background pixels.
            // Touch 50 of 200 on a 100 px high background gives a bottom edge of 25.
            Rect rect = new Rect(0, 0, backWidth, (int) (touchY/(float)mh * backHeight));
            intermediateCanvas.drawBitmap(foreground, rect, rect, paint);

            intermediateCanvas.drawBitmap(progressBitmap, 0, offsetY, null);

            // Both axes are scaled independently to fill the view.
            m.postScale(scaleX, scaleY);
            canvas.drawBitmap(intermediateBitmap, m, null);

            // Color under the slider
            int colorOfContact = intermediateBitmap.getPixel( (backWidth / 2) > 0 ? ((backWidth/2) <= backWidth ? (backWidth/2) : backWidth) : 1, (int) offsetY > 0 ? ((int) offsetY <= backHeight ? (int) offsetY : backHeight) : 1);

            // Sampled at the background's horizontal middle, on the slider's top edge. When
            // offsetY is 0, row 1 is sampled instead.
            int r = Color.red(colorOfContact);
            int g = Color.green(colorOfContact);
            int b = Color.blue(colorOfContact);
            int a = Color.alpha(colorOfContact);

            // A fully transparent pixel reports -1 for all three channels.
            if(a==0){
                r=g=b=-1;
            }

            rgbColor[0] = r;
            rgbColor[1] = g;
            rgbColor[2] = b;

            /* Recycle the bitmap */
            intermediateBitmap.recycle();

        }

        // The mask runs last, scaled to the view on its own, even when no layers are set. DST_IN
        // keeps only pixels under mask alpha.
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
     * Only fields whose bitmap already reports isRecycled are set to null.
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

    public void setHandler(Handler handler){
        this.handler = handler;

        // This fires at once when the handler is set.
        if(this.handler != null) this.handler.sendEmptyMessage(20000009); // object added
    }


    /**
     * Move slider bar to the position corresponding to the parameter, progress 0 ~ 100.
     */
    public void setProgress(int progress){
        // Nothing happens until a background is set and the view has been measured. Values outside
        // 0 to 100 are clamped.
        if(this.background == null) return;

        int h = getMeasuredHeight();

        if(h > 0){
            this.touchY = (progress/100.0f) * h;

            if(touchY < 0) touchY = 0;
            if(touchY > h) touchY = h;

            this.progress = (int) (touchY/h*100.0f);

            refresh();
        }
    }

    /**
     * Listener notified on touch down and touch move.
     */
    public void setOnTouchListener(VerticalTouchListener l){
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
