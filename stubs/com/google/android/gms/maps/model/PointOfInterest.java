// Stand-in: the Play Services PointOfInterest (a place on the map), built by app.maps.PointOfInterestCreator.
package com.google.android.gms.maps.model;

import android.os.Parcelable;

import app.maps.PointOfInterestCreator;

public final class PointOfInterest {
    public static final Parcelable.Creator<PointOfInterest> CREATOR = new PointOfInterestCreator();

    public final LatLng latLng;
    public final String placeId;
    public final String name;

    public PointOfInterest(LatLng latLng, String placeId, String name) {
        this.latLng = latLng;
        this.placeId = placeId;
        this.name = name;
    }
}
