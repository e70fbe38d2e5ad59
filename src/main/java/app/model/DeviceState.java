/*
 * A public-field record whose arrays are allocated at construction, so they are never null on a
 * new instance, but they are shared if an array reference is copied elsewhere.
 */
package app.model;

public class DeviceState {
    public int breakState;
    /**
     * Each int array in this class holds ten slots, indices 0 to 9, all zero at the start.
     */
    public int[] buttonEvents = new int[10];
    public int[] buttonScenes = new int[10];
    public int[] buttonTypes = new int[10];
    public int[] counts = new int[10];
    public int deviceType;
    public int homeId;
    public int index;
    public String intranetIp;
    public int isNew;
    /**
     * The three String arrays start with nine empty strings, so they cover indices 0 to 8, unlike
     * the ten-slot int arrays; index 9 throws.
     */
    public String[] labels = new String[]{"", "", "", "", "", "", "", "", ""};
    public int mode;
    public String nameText;
    public int posX;
    public int posY;
    public int posZ;
    public String power;
    public int roomId;
    public int selected;
    public int signal;
    public int slot;
    public String ssid;
    public int status;
    public String tagOne;
    public String tagTwo;
    public String[] timerNames = new String[]{"", "", "", "", "", "", "", "", ""};
    public int[] timerStates = new int[10];
    public int[] totals = new int[10];
    public String[] values = new String[]{"", "", "", "", "", "", "", "", ""};
    public String version;
    public int[] weights = new int[10];
}
