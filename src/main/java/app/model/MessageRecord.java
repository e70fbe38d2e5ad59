/*
 * A public-field record; channel and tag start as empty strings, while label, sender and title
 * start null.
 */
package app.model;

public class MessageRecord {
    public String channel = "";
    public int code;
    public int id;
    public int kind;
    public String label;
    public DeviceState payload;
    public boolean read;
    public String sender;
    public String tag = "";
    public String title;
}
