/*
 * A public-field record with no methods; all fields start at zero, false or null.
 */
package app.model;

public class CheckItem {
    public int a;
    public int b;
    public String c;
    public boolean checked;
    public String d;
    public int e;
    public int groupId;
    public int id;
    public String text;
    public int type;
}
