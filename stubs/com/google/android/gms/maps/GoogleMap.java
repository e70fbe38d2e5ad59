// Stand-in: Play Services' map: app.mapview.MapController with the map-click listener; c adds a marker (addMarker is MapController's own).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.mapview.MapController;

public final class GoogleMap extends MapController {
    /** Map click listener: told the point tapped. */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public Marker c(MarkerOptions options) {
        return new Marker(addMarker(options));
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener::onMapClick;
    }
}
