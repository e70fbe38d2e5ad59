// Stand-in: Play Services' map (obfuscated name). The map renderer is not rebuilt: it keeps the camera and the
// markers, and a tap on its view reports the point under it (a plain projection around the camera target).
package i3;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import k3.j_2;

public final class c_2 {
    /** Map click listener: a = the point tapped. */
    public interface o_2 {
        void a(LatLng latLng);
    }

    public LatLng target = new LatLng(0, 0);
    public float zoom = 2f;
    public final List<j_2> markers = new ArrayList<>();
    private o_2 clickListener;

    /** Moves the camera. */
    public void y(a_2 update) {
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = update.zoom;
    }

    /** Adds a marker. */
    public j_2 c(MarkerOptions options) {
        j_2 marker = new j_2(this, options);
        markers.add(marker);
        return marker;
    }

    /** Sets the map click listener. */
    public void X(o_2 listener) {
        clickListener = listener;
    }

    /** Clears the markers. */
    public void k() {
        markers.clear();
    }

    /** Degrees per pixel at the current zoom: the world (360 degrees) is 256 pixels wide at zoom 0. */
    double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, zoom));
    }

    void attach(View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_UP || clickListener == null) return true;
            double d = degreesPerPixel();
            double lng = target.longitude + (event.getX() - v.getWidth() / 2.0) * d;
            double lat = target.latitude - (event.getY() - v.getHeight() / 2.0) * d;
            clickListener.a(new LatLng(lat, lng));
            return true;
        });
    }
}
