/*
 * Null-aware equality: true when both references are the same or first.equals(second) holds.
 */
package app.maps;

public final class Equality {
    public static boolean equal(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }
}
