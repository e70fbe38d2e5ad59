// Stand-in: Play Services' marker under its obfuscated name: n = remove it from its map.
package k3;

import app.maps.Marker;

public final class j_2 {
    public final Marker marker;

    public j_2(Marker marker) {
        this.marker = marker;
    }

    public void n() {
        marker.remove();
    }
}
