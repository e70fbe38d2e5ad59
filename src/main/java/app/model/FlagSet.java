package app.model;

public class FlagSet {
    public long hostId;
    public boolean[] linkFlags;
    public long[] linkIds;
    public boolean[] lockFlags;
    public boolean[] masterFlags;
    public boolean[] offFlags;
    public boolean[] onFlags;
    public boolean[] secondaryLinkFlags;
}
