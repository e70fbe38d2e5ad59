// Stand-in: Play Services' marker icon factory: defaultMarker is app.maps.MarkerIcons.defaultMarker.
package com.google.android.gms.maps.model;

import app.maps.IconDescriptor;
import app.maps.MarkerIcons;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static IconDescriptor defaultMarker(float hue) {
        return MarkerIcons.defaultMarker(hue);
    }
}
