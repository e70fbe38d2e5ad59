package model;

/**
 * The window setup handed to AppHelper.init: whether the status and navigation bars are
 * translucent, and the screen size.
 */
public class Callback {
    public boolean translucentStatus;
    public boolean translucentNavigation;
    public ScreenSize screen = new ScreenSize();
}
