// Stand-in: Play Services' camera update factory under its obfuscated name: b = move to a point, k = zoom.
package i3;

import com.google.android.gms.maps.model.LatLng;

import mapview.CameraUpdates;

public final class b_2 {
    private b_2() {
    }

    public static CameraUpdates b(LatLng target) {
        return CameraUpdates.newLatLng(target);
    }

    public static CameraUpdates k(float zoom) {
        return CameraUpdates.zoomTo(zoom);
    }
}
