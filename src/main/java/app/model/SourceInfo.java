/*
 * A public-field record of an int code, a name and a path.
 */
package app.model;

public class SourceInfo {
    public int code;
    public String name;
    public String path;
}
