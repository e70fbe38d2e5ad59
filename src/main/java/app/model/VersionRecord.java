/*
 * A public-field record; checksum and url are Strings, and code and level are ints.
 */
package app.model;

public class VersionRecord {
    public String checksum;
    public int code;
    public int level;
    public String name;
    public String notes;
    public String url;
}
