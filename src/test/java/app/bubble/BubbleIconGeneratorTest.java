/*
 * Checks the bubble icon generator under Robolectric. It covers the bitmap made from a text or a
 * content view, an anchor point that follows the rotation set on the generator, styles that colour
 * both the bubble and its text, and a bubble drawable whose mask and shadow layers let the colour
 * show beneath a dark edge. Each test builds its own generator from the application context, so no
 * state passes from one test to the next.
 */
package app.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BubbleIconGeneratorTest {

    @Test
    public void iconsTurnWithTheirAnchors() {
        Context context = RuntimeEnvironment.getApplication();
        BubbleIconGenerator generator = new BubbleIconGenerator(context);
        Bitmap upright = generator.makeIcon("Living room");
        assertEquals("Living room", generator.textView.getText().toString());
        assertTrue(upright.getWidth() > 0 && upright.getHeight() > 0);
        // With no rotation the anchor is the middle of the bottom edge: U is 0.5 across and V is
        // 1.0 down, compared with zero tolerance.
        assertEquals(0.5f, generator.getAnchorU(), 0f);
        assertEquals(1.0f, generator.getAnchorV(), 0f);

        // A quarter turn swaps the sides and moves the anchor to the middle of the left edge.
        generator.setRotation(90);
        Bitmap turned = generator.makeIcon("Living room");
        // Width and height must swap exactly, so a 90 degree turn draws the same bubble sideways
        // rather than measuring a new one.
        assertEquals(upright.getWidth(), turned.getHeight());
        assertEquals(upright.getHeight(), turned.getWidth());
        assertEquals(0f, generator.getAnchorU(), 0f);
        assertEquals(0.5f, generator.getAnchorV(), 0f);
        // A turn of -90 puts the anchor on the opposite edge, where U is 1. A turn of 45 degrees
        // is not a quarter turn, and it leaves U at the centre.
        generator.setRotation(-90);
        assertEquals(1f, generator.getAnchorU(), 0f);
        generator.setRotation(45);
        assertEquals(0.5f, generator.getAnchorU(), 0f);
        // setRotation takes -450 without error. The failure shows only when the anchor is read,
        // and getAnchorU then throws IllegalStateException.
        generator.setRotation(-450);
        try {
            generator.getAnchorU();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void stylesColourTheBubbleAndText() {
        BubbleIconGenerator generator = new BubbleIconGenerator(RuntimeEnvironment.getApplication());
        // A new generator starts with a white bubble and black text. STYLE_BLUE switches both,
        // giving an opaque blue bubble and white text.
        assertEquals(Color.WHITE, generator.background.color);
        assertEquals(Color.BLACK, generator.textView.getCurrentTextColor());
        generator.setStyle(BubbleIconGenerator.STYLE_BLUE);
        assertEquals(0xFF0099CC, generator.background.color);
        assertEquals(Color.WHITE, generator.textView.getCurrentTextColor());
        // An unknown style number such as 99 gives the white bubble again instead of throwing.
        generator.setStyle(99);
        assertEquals(Color.WHITE, generator.background.color);

        // Content without the text view takes no text, and style calls leave it alone.
        View plain = new View(RuntimeEnvironment.getApplication());
        plain.setMinimumWidth(20);
        plain.setMinimumHeight(10);
        // Content that lacks the generator's text view clears the textView field, so the later
        // style call must leave the text alone. The icon then takes its width from the view's
        // minimum of 20.
        generator.setContentView(plain);
        assertNull(generator.textView);
        generator.setStyle(BubbleIconGenerator.STYLE_RED);
        assertTrue(generator.makeIcon("ignored").getWidth() >= 20);
    }

    @Test
    public void theBubbleColourShowsUnderItsShadow() {
        BubbleDrawable bubble = new BubbleIconGenerator(RuntimeEnvironment.getApplication()).background;
        // Both layers are read as BitmapDrawable bitmaps. The mask's half width serves as both x
        // and y of the probe on both bitmaps, so each must be at least that wide and tall.
        Bitmap mask = ((BitmapDrawable) bubble.maskDrawable).getBitmap();
        Bitmap shadow = ((BitmapDrawable) bubble.shadowDrawable).getBitmap();
        int middle = mask.getWidth() / 2;
        // The mask takes the bubble's colour where it is solid; the shadow lets that colour through
        // and lays a translucent dark edge beside it.
        assertEquals(0xFF, Color.alpha(mask.getPixel(middle, middle)));
        // At the probe the mask is fully opaque, where the bubble colour fills it, and the shadow
        // is fully transparent, so the colour is not covered.
        assertEquals(0, Color.alpha(shadow.getPixel(middle, middle)));
        // The rightmost pixel of the shadow's probe row must be partly transparent and dark, with
        // red below 0x80.
        int edge = shadow.getPixel(shadow.getWidth() - 1, middle);
        assertTrue(Color.alpha(edge) > 0 && Color.alpha(edge) < 0xFF && Color.red(edge) < 0x80);
    }
}
