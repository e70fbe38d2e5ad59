// Stand-in: Play Services' map fragment: app.picker.PickerFragment whose map is a GoogleMap.
package com.google.android.gms.maps;

import app.mapview.MapController;
import app.picker.PickerFragment;

public class SupportMapFragment extends PickerFragment {
    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    protected MapController createMap() {
        return new GoogleMap();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        setOnPickListener(map -> callback.onMapReady((GoogleMap) map));
    }
}
