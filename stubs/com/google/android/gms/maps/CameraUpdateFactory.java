// Stand-in: Play Services' camera update factory: newLatLng moves to a point, zoomTo zooms.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

import mapview.CameraUpdates;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdates newLatLng(LatLng target) {
        return CameraUpdates.newLatLng(target);
    }

    public static CameraUpdates zoomTo(float zoom) {
        return CameraUpdates.zoomTo(zoom);
    }
}
