// Stand-in: Play Services' marker (obfuscated name): n = remove it from its map.
package k3;

import com.google.android.gms.maps.model.MarkerOptions;

import i3.c_2;

public final class j_2 {
    private final c_2 map;
    public final MarkerOptions options;

    public j_2(c_2 map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public void n() {
        map.markers.remove(this);
    }
}
