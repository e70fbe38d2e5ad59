/*
 * A plain mutable record with no methods or checks; its ints start at zero and its strings at
 * null.
 */
package app.model;

public class ButtonData {
    public int buttonId;
    public int closeChannel;
    public int closeState;
    /**
     * The only byte field, so a value above 127 wraps when cast in: 200 reads back as -56.
     */
    public byte currentValue;
    public int deviceId;
    public int deviceType;
    public int highlight;
    public int hostId;
    public int hostType;
    public String iconName;
    public String imageName;
    public int index;
    public int kind;
    public String label;
    public String macAddress;
    public int mode;
    public String name;
    public int number;
    public int openChannel;
    public int openState;
    public String panelName;
    public int percent;
    public int roomId;
    public int slot;
    public int state;
    public int subtype;
    public int type;
}
