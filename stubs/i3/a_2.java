// Stand-in: Play Services' camera update (obfuscated name), made by i3.b_2: a new target, a new zoom, or both.
package i3;

import com.google.android.gms.maps.model.LatLng;

public final class a_2 {
    final LatLng target;
    final float zoom;

    a_2(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
