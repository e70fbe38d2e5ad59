// Stand-in: Play Services' map. The map renderer is not rebuilt: it keeps the camera, the markers and the
// circle overlays, and a tap on its view reports the point under it (a plain projection around the camera
// target: the world is 256 pixels wide at zoom 0).
package app.mapview;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.maps.MarkerDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import app.maps.Marker;
import mapview.CameraUpdates;

public class MapController {
    /** Told the point that a tap on the map falls on. */
    public interface OnMapClick {
        void onMapClick(LatLng latLng);
    }

    public LatLng target = new LatLng(0, 0);
    public float zoom = 2f;
    public final List<Marker> markers = new ArrayList<>();
    public final List<Object> overlays = new ArrayList<>();
    protected OnMapClick clickListener;

    public void moveCamera(CameraUpdates update) {
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = update.zoom;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(new MarkerDelegate("m" + markers.size(), options));
        markers.add(marker);
        return marker;
    }

    public void clear() {
        for (Marker marker : markers) marker.remove();
        markers.clear();
        overlays.clear();
    }

    public void attach(View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_UP || clickListener == null) return true;
            double d = 360.0 / (256.0 * Math.pow(2, zoom));
            double lng = target.longitude + (event.getX() - v.getWidth() / 2.0) * d;
            double lat = target.latitude - (event.getY() - v.getHeight() / 2.0) * d;
            clickListener.onMapClick(new LatLng(lat, lng));
            return true;
        });
    }
}
