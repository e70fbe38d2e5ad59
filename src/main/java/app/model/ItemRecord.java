/*
 * A public-field record with no methods; ints start at zero and strings at null.
 */
package app.model;

public class ItemRecord {
    public String data;
    public int first;
    public int id;
    public String params;
    public int second;
    public String text;
    public int type;
}
