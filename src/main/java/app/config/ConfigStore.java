package app.config;

import com.google.android.gms.maps.model.LatLng;

/**
 * The radius overlay of a distance condition on the map: a circle of radius metres around center.
 * It stands on its map from construction until remove().
 */
public class ConfigStore {
    public i3.c_2 map;
    public final LatLng center;
    public final int radius;

    public ConfigStore(i3.c_2 map, LatLng center, int radius) {
        this.map = map;
        this.center = center;
        this.radius = radius;
    }

    /** Takes the overlay off its map. */
    public void remove() {
        map = null;
    }
}
