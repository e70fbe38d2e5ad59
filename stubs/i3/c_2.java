// Stand-in: Play Services' map under its obfuscated name: app.mapview.MapController with the short names.
package i3;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.mapview.MapController;
import mapview.CameraUpdates;

public final class c_2 extends MapController {
    /** Map click listener: a = the point tapped. */
    public interface o_2 {
        void a(LatLng latLng);
    }

    public void y(CameraUpdates update) {
        moveCamera(update);
    }

    public Marker c(MarkerOptions options) {
        return new Marker(addMarker(options));
    }

    public void X(o_2 listener) {
        clickListener = listener::a;
    }

    public void k() {
        clear();
    }
}
