/*
 * A public-field record; the checksum byte array stays null until assigned, and the ints start at
 * zero.
 */
package app.model;

public class ProtocolFrame {
    public byte[] checksum;
    public int count;
    public int depth;
    public int flags;
    public int height;
    public int index;
    public int mode;
    public String subtitle;
    public String title;
    public int total;
    public int width;
}
