// Stand-in: Play Services' marker icon factory: the default marker in a hue.
package app.maps;

import dynamic.ObjectWrapper;

public final class MarkerIcons {
    private MarkerIcons() {
    }

    public static IconDescriptor defaultMarker(float hue) {
        return new IconDescriptor(ObjectWrapper.wrap(hue));
    }
}
