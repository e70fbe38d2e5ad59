package app.wheel;

/**
 * Items a WheelView shows: how many, the text of each, and the colour and size they are drawn in.
 */
public interface WheelAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);

    int getTextColor();

    void setTextColor(int color);

    /** Text size in pixels. */
    float getTextSize();
}
