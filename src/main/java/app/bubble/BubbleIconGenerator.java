/*
 * Turns an inflated view, made of a colored bubble background around a text or custom content
 * view, into a bitmap that can be turned by quarter rotations. Styles and setters change the
 * bubble color, text appearance, padding and content in place, and each makeIcon or render call
 * measures and draws the current state. The rotation set here also decides how the anchor getters
 * map the fixed anchor, so the anchor follows the turned bubble.
 */
package app.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.maps.android.ui.RotationLayout;

import mapsutils.R;

public class BubbleIconGenerator {

    public RotationLayout rotationLayout;
    public ViewGroup bubbleView;
    public BubbleDrawable background;
    public View contentView;
    public TextView textView;

    /**
     * Anchor in the unrotated bitmap, as fractions of width and height: the horizontal center of
     * the bottom edge.
     */
    public float anchorU = 0.5f;
    public float anchorV = 1.0f;

    public int rotation;
    public final Context context;

    public static final int STYLE_DEFAULT = 1;
    public static final int STYLE_DEFAULT_ALT = 2;
    public static final int STYLE_RED = 3;
    public static final int STYLE_BLUE = 4;
    public static final int STYLE_GREEN = 5;
    public static final int STYLE_PURPLE = 6;
    public static final int STYLE_ORANGE = 7;

    public BubbleIconGenerator(Context context) {
        this.context = context;
        this.background = new BubbleDrawable(context.getResources());

        LayoutInflater inflater = LayoutInflater.from(context);
        bubbleView = (ViewGroup) inflater.inflate(R.layout.amu_text_bubble, null);
        rotationLayout = (RotationLayout) bubbleView.getChildAt(0);
        textView = (TextView) rotationLayout.findViewById(R.id.amu_text);
        contentView = textView;
        // Runs last, so the text view found above receives the default white color and dark text
        // appearance.
        setStyle(STYLE_DEFAULT);
    }

    /**
     * @return The resource ID of the text appearance for the given {@code style}.
     */
    public static int getTextAppearanceFor(int style) {
        switch (style) {
            case STYLE_RED:
            case STYLE_BLUE:
            case STYLE_GREEN:
            case STYLE_PURPLE:
            case STYLE_ORANGE:
                return R.style.amu_Bubble_TextAppearance_Light;
            default:
                return R.style.amu_Bubble_TextAppearance_Dark;
        }
    }

    /**
     * @return The background color for the given {@code style}.
     */
    public static int getBubbleColor(int style) {
        switch (style) {
            case STYLE_RED:
                return 0xFFCC0000;
            case STYLE_BLUE:
                return 0xFF0099CC;
            case STYLE_GREEN:
                return 0xFF669900;
            case STYLE_PURPLE:
                return 0xFF9933CC;
            case STYLE_ORANGE:
                return 0xFFFF8800;
            case STYLE_DEFAULT:
            default:
                return Color.WHITE;
        }
    }

    /**
     * Maps an anchor fraction through the quarter-turn rotation. For the default anchor (0.5, 1.0)
     * and rotation 1, the U getter gives 1 - 1.0 = 0 and the V getter gives 1 - 0.5 = 0.5, the
     * left middle of the turned bitmap.
     */
    public final float anchorFor(float u, float v) {
        switch (rotation) {
            case 0:
                return u;
            case 1:
                return 1 - v;
            case 2:
                return 1 - u;
            case 3:
                return v;
            default:
                throw new IllegalStateException();
        }
    }

    public float getAnchorU() {
        return anchorFor(anchorU, anchorV);
    }

    public float getAnchorV() {
        return anchorFor(anchorV, anchorU);
    }

    public Bitmap render() {
        final int unspec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bubbleView.measure(unspec, unspec);
        int width = bubbleView.getMeasuredWidth();
        int height = bubbleView.getMeasuredHeight();
        bubbleView.layout(0, 0, width, height);
        // A quarter or three-quarter turn lays the view on its side, so the bitmap takes the
        // swapped size.
        if (rotation == 1 || rotation == 3) {
            int w = width;
            width = height;
            height = w;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);

        switch (rotation) {
            case 0:
                // Do nothing.
                break;
            case 1: // 90°
                // Shifting right by the bitmap width before rotating 90 degrees puts the view's
                // top-left corner at the bitmap's top-right, so the turned view fills the bitmap.
                canvas.translate(width, 0);
                canvas.rotate(90);
                break;
            case 2: // 180°
                canvas.rotate(180, width / 2, height / 2);
                break;
            // Any other value is handled as three quarter turns, shifting down by the height so
            // the view lands inside the bitmap.
            default: // 270°
                canvas.translate(0, height);
                canvas.rotate(270);
        }
        bubbleView.draw(canvas);
        return bitmap;
    }

    public Bitmap makeIcon(CharSequence text) {
        // textView is null when custom content lacks the amu_text view; the text is then ignored
        // and the current content is drawn.
        if (null != textView) {
            textView.setText(text);
        }
        return render();
    }

    public void setBackground(Drawable drawable) {
        bubbleView.setBackgroundDrawable(drawable);
        // Copying the drawable's padding keeps the content inside the bubble shape; BubbleDrawable
        // reports its mask's padding.
        if (drawable != null) {
            Rect rect = new Rect();
            drawable.getPadding(rect);
            bubbleView.setPadding(rect.left, rect.top, rect.right, rect.bottom);
        } else {
            bubbleView.setPadding(0, 0, 0, 0);
        }
    }

    public void setBubbleColor(int color) {
        background.setColor(color);
        setBackground(background);
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        contentView.setPadding(left, top, right, bottom);
    }

    public void setContentRotation(int degrees) {
        rotationLayout.setViewRotation(degrees);
    }

    public void setContentView(View contentView) {
        rotationLayout.removeAllViews();
        rotationLayout.addView(contentView);
        this.contentView = contentView;
        // The text view is looked up again by id, so makeIcon and the text style setters keep
        // working whenever the new content still contains one.
        View child = rotationLayout.findViewById(R.id.amu_text);
        if (child instanceof TextView) {
            textView = ((TextView) child);
        } else {
            textView = null;
        }
    }

    public void setRotation(int rotation) {
        // Normalizes degrees to a quarter-turn count: -90 becomes 270 and then 3, 450 becomes 90
        // and then 1, and 45 rounds down to 0.
        this.rotation = (rotation + 360) % 360 / 90;
    }

    public void setStyle(int style) {
        setBubbleColor(getBubbleColor(style));
        applyTextAppearance(context, getTextAppearanceFor(style));
    }

    public void setTextStyle(int textStyle) {
        applyTextAppearance(context, textStyle);
    }

    public void applyTextAppearance(Context context, int resid) {
        if (null != textView) {
            textView.setTextAppearance(context, resid);
        }
    }
}
