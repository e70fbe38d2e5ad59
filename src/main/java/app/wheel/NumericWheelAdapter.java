/*
 * Supplies a WheelView with consecutive integers as text, working out each item from its index
 * instead of keeping a list. The colour can be changed; the size is fixed in sp.
 */
package app.wheel;

import android.content.Context;
import android.util.TypedValue;

/**
 * The numbers min to max, item i being min + i, each written with format ("%02d" shows 7 as "07");
 * a null format writes the plain number.
 */
public class NumericWheelAdapter implements WheelAdapter {
    public static final int DEFAULT_TEXT_SIZE = 24;

    public Context context;
    public int minValue;
    public int maxValue;
    public String format;
    public int textColor = 0xFF1E1E1E;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so 0 to 59 gives 60 items. If maxValue is below minValue the count is
        // zero or negative, and getItemText returns null for every index.
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) return null;
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
    }

    @Override
    public float getTextSize() {
        // 24 sp turned into pixels with the current display metrics, so it follows the user's font
        // scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE,
                context.getResources().getDisplayMetrics());
    }
}
