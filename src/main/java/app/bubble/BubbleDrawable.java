/*
 * Paints a speech-bubble shape by drawing a mask image, filling it with one color, then drawing a
 * shadow image over it unchanged. Both bounds setters update the two images together, and the mask
 * supplies the padding.
 */
package app.bubble;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import mapsutils.R;

/**
 * Drawable that draws a recolorable bubble mask with a shadow laid on top.
 */
public class BubbleDrawable extends Drawable {

    public int color;
    public final Drawable maskDrawable;
    public final Drawable shadowDrawable;

    public BubbleDrawable(Resources res) {
        color = Color.WHITE;
        maskDrawable = res.getDrawable(R.drawable.amu_bubble_mask);
        shadowDrawable = res.getDrawable(R.drawable.amu_bubble_shadow);
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas) {
        maskDrawable.draw(canvas);
        // SRC_IN keeps the alpha of pixels already on the canvas and replaces their color, so the
        // mask's shape is filled with the color. Anything drawn earlier on the same canvas is
        // tinted too. The shadow is drawn afterwards so it keeps its own colors.
        canvas.drawColor(color, PorterDuff.Mode.SRC_IN);
        shadowDrawable.draw(canvas);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean getPadding(Rect padding) {
        return maskDrawable.getPadding(padding);
    }

    @Override
    public void setAlpha(int alpha) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        maskDrawable.setBounds(left, top, right, bottom);
        shadowDrawable.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        maskDrawable.setBounds(bounds);
        shadowDrawable.setBounds(bounds);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        throw new UnsupportedOperationException();
    }
}
