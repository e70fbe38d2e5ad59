/*
 * A public-field record with separate checked and selected booleans, both false at the start.
 */
package app.model;

public class RoomItem {
    public boolean checked;
    public int homeId;
    public String icon;
    public int id;
    public String image;
    public String imageName;
    public String name;
    public boolean selected;
    public int state;
}
