package model;

/**
 * A screen size in pixels.
 */
public class ScreenSize {
    public int width;
    public int height;
}
