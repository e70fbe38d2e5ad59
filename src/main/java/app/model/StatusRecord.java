/*
 * A public-field record with master and slave fields side by side. Its four String arrays start
 * null, and the two host ids and linkId are longs.
 */
package app.model;

public class StatusRecord {
    public String[] aliases;
    public String detail;
    public int flags;
    public String[] labels;
    public int level;
    public long linkId;
    public int linkType;
    public int masterButtonId;
    public String[] masterButtonNames;
    public int masterButtonType;
    public long masterHostId;
    public String masterName;
    public String name;
    public int slaveButtonId;
    public String[] slaveButtonNames;
    public int slaveButtonType;
    public long slaveHostId;
    public String slaveName;
}
