/*
 * A public-field record; start is an int, while location and sound are Strings.
 */
package app.model;

public class ScheduleItem {
    public String location;
    public String sound;
    public int start;
}
