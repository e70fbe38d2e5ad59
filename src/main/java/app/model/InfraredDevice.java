/*
 * buttonData and buttonNames are each allocated with fifty null entries, indices 0 to 49; the
 * other fields start at zero or null.
 */
package app.model;

public class InfraredDevice {
    public String[] buttonData = new String[50];
    public String[] buttonNames = new String[50];
    public int deviceId;
    public int hostId;
    public int id;
    public int index;
    public String infraredData;
    public String name;
    public int number;
    public String syncData;
    public int type;
}
