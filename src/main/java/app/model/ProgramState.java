/*
 * A public-field record holding five DeviceState references, all null until assigned, plus four
 * boolean flags that start false and int fields that start at zero.
 */
package app.model;

public class ProgramState {
    public int code;
    public boolean flagFour;
    public boolean flagOne;
    public boolean flagThree;
    public boolean flagTwo;
    public String label;
    public DeviceState primaryState;
    public DeviceState quaternaryState;
    public DeviceState quinaryState;
    public DeviceState secondaryState;
    public int size;
    public int slot;
    public DeviceState tertiaryState;
}
