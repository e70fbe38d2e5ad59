// Stand-in: Play Services' camera update factory (obfuscated name): b = move to a point, k = zoom to a level.
package i3;

import com.google.android.gms.maps.model.LatLng;

public final class b_2 {
    private b_2() {
    }

    public static a_2 b(LatLng target) {
        return new a_2(target, Float.NaN);
    }

    public static a_2 k(float zoom) {
        return new a_2(null, zoom);
    }
}
