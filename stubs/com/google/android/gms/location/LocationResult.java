// Stand-in: the Play Services LocationResult (the locations of one update), built by app.location2.LocationResultCreator.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

import app.location2.LocationResultCreator;

public final class LocationResult {
    public static final Parcelable.Creator<LocationResult> CREATOR = new LocationResultCreator();

    /** The locations of a result read from a parcel that names none. */
    public static final List<Location> h = Collections.emptyList();

    public final List<Location> locations;

    public LocationResult(List<Location> locations) {
        this.locations = locations;
    }
}
