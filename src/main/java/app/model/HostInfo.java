/*
 * A public-field record; buttonNames stays null until an array is assigned.
 */
package app.model;

public class HostInfo {
    public String alias;
    public String[] buttonNames;
    public String name;
}
