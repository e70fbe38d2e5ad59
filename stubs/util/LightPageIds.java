// Stand-in: the object equality and hash helper of Google Play Services (Objects); the members the code calls.
package util;

import java.util.Arrays;

public final class LightPageIds {
    private LightPageIds() {}

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
