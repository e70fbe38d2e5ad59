// Stand-in: Play Services' camera update and its factory: a new target, a new zoom, or both.
package mapview;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdates {
    public final LatLng target;
    public final float zoom;

    private CameraUpdates(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraUpdates newLatLng(LatLng target) {
        return new CameraUpdates(target, Float.NaN);
    }

    public static CameraUpdates zoomTo(float zoom) {
        return new CameraUpdates(null, zoom);
    }
}
