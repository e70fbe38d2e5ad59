/*
 * A public-field record with no methods; every field except the int type is a String, including
 * date, time and duration.
 */
package app.model;

public class ListEntry {
    public String code;
    public String date;
    public String description;
    public String duration;
    public String info;
    public String mac;
    public String name;
    public String time;
    public String title;
    public int type;
    public String uom;
    public String user;
    public String value;
}
