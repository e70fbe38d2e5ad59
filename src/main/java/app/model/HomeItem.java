/*
 * A public-field record with no methods. homeLat and homeLng are Strings, so numeric use must
 * parse them, and image, imagePath and imgPath are three independent fields.
 */
package app.model;

public class HomeItem {
    public boolean checked;
    public String homeAddress;
    public int homeId;
    public String homeLat;
    public String homeLng;
    public String homeName;
    public String iconURL;
    public int id;
    public String image;
    public String imagePath;
    public String imgPath;
    public String name;
    public boolean selected;
    public String selectedRooms;
    public String text;
    public String title;
}
