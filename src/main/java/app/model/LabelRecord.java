/*
 * A public-field record holding an icon name, a level and a text, with no methods.
 */
package app.model;

public class LabelRecord {
    public String iconName;
    public int level;
    public String text;
}
