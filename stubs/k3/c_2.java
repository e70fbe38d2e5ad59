// Stand-in: Play Services' marker icon factory (obfuscated name): b = the default marker in a hue.
package k3;

import app.maps.IconDescriptor;
import dynamic.ObjectWrapper;

public final class c_2 {
    private c_2() {
    }

    public static IconDescriptor b(float hue) {
        return new IconDescriptor(ObjectWrapper.wrap(hue));
    }
}
