/*
 * Each array holds eight entries, indices 0 to 7, created with the instance; booleans start false
 * and link ids start at zero.
 */
package app.model;

public class FlagSet {
    public long hostId;
    public boolean[] linkFlags = new boolean[8];
    public long[] linkIds = new long[8];
    public boolean[] lockFlags = new boolean[8];
    public boolean[] masterFlags = new boolean[8];
    public boolean[] offFlags = new boolean[8];
    public boolean[] onFlags = new boolean[8];
    public boolean[] secondaryLinkFlags = new boolean[8];
}
