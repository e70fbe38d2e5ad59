/*
 * names holds five null slots, and timestamp is a long that starts at zero.
 */
package app.model;

public class SyncState {
    public int count;
    public int flagFour;
    public int flagOne;
    public int flagThree;
    public int flagTwo;
    public String[] names = new String[5];
    public long timestamp;
}
