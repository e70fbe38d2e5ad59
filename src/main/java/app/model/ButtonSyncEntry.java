/*
 * A public-field record with no methods; delay is a String, so any numeric use must parse it.
 */
package app.model;

public class ButtonSyncEntry {
    public boolean added;
    public String buttonData;
    public int buttonId;
    public String buttonName;
    public String delay;
    public int deviceId;
    public int deviceType;
    public int hostId;
    public int index;
    public String syncData;
}
