/*
 * A public-field record; scaleX and scaleY start at 0.0, not 1.0, until assigned.
 */
package app.model;

public class LayoutRecord {
    public int color;
    public String fontName;
    public int gravity;
    public String label;
    public int paddingLeft;
    public int paddingTop;
    public float scaleX;
    public float scaleY;
}
