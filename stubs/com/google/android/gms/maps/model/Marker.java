// Stand-in: Play Services' marker: remove takes it off its map.
package com.google.android.gms.maps.model;

public final class Marker {
    public final app.maps.Marker marker;

    public Marker(app.maps.Marker marker) {
        this.marker = marker;
    }

    public void remove() {
        marker.remove();
    }
}
