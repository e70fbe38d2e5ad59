/*
 * Three int constants, 0 through 2, naming map type values.
 */
package app.maps;

public final class MapTypes {
    public static final int NONE = 0;
    public static final int NORMAL = 1;
    public static final int SATELLITE = 2;
}
