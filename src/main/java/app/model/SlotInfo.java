/*
 * A public-field record; start and end are ints, and latestVersion is a String.
 */
package app.model;

public class SlotInfo {
    public int end;
    public int kind;
    public String latestVersion;
    public int start;
    public String title;
}
