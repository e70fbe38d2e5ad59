// Stand-in: the Play Services LocationAvailability, built by app.location2.LocationAvailabilityCreator.
package com.google.android.gms.location;

import android.os.Parcelable;

import app.location2.LocationAvailabilityCreator;

/**
 * Unlike the Play Services class, it is not Parcelable and has no isLocationAvailable method;
 * callers read the public fields.
 */
public final class LocationAvailability {
    public static final Parcelable.Creator<LocationAvailability> CREATOR = new LocationAvailabilityCreator();

    public final int status;
    public final int firstStatus;
    public final int secondStatus;
    public final long timestamp;
    public final zzac[] statuses;
    public final boolean available;

    public LocationAvailability(int status, int firstStatus, int secondStatus, long timestamp, zzac[] statuses,
            boolean available) {
        this.status = status;
        this.firstStatus = firstStatus;
        this.secondStatus = secondStatus;
        this.timestamp = timestamp;
        this.statuses = statuses;
        this.available = available;
    }
}
