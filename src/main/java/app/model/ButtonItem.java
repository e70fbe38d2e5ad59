/*
 * A public-field record that mixes one-letter and named fields; booleans start false, strings null
 * and ints zero.
 */
package app.model;

public class ButtonItem {
    public int b;
    public String c;
    public boolean checked;
    public String d;
    public String f;
    public String g;
    public int h;
    public boolean i;
    public int id;
    public int index;
    public String label;
    public String name;
}
