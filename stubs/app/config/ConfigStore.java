// Stand-in: Play Services' circle overlay on a map: a centre and a radius in metres, until it is removed.
package app.config;

import com.google.android.gms.maps.model.LatLng;

import app.mapview.MapController;

public class ConfigStore {
    private final MapController map;
    public final LatLng center;
    public final int radius;

    public ConfigStore(MapController map, LatLng center, int radius) {
        this.map = map;
        this.center = center;
        this.radius = radius;
        map.overlays.add(this);
    }

    public void remove() {
        map.overlays.remove(this);
    }
}
