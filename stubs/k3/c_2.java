// Stand-in: Play Services' marker icon factory under its obfuscated name: b = app.maps.MarkerIcons.defaultMarker.
package k3;

import app.maps.IconDescriptor;
import app.maps.MarkerIcons;

public final class c_2 {
    private c_2() {
    }

    public static IconDescriptor b(float hue) {
        return MarkerIcons.defaultMarker(hue);
    }
}
