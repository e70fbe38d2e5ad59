// Stand-in: the Play Services LocationSettingsRequest, built by app.location2.LocationSettingsRequestCreator.
package com.google.android.gms.location;

import android.os.Parcelable;

import java.util.ArrayList;

import app.location2.LocationSettingsRequestCreator;

/**
 * Unlike the Play Services class, it is not Parcelable and has no builder.
 */
public final class LocationSettingsRequest {
    public static final Parcelable.Creator<LocationSettingsRequest> CREATOR = new LocationSettingsRequestCreator();

    public final ArrayList<LocationRequest> locationRequests;
    public final boolean alwaysShow;
    public final boolean needBle;

    public LocationSettingsRequest(ArrayList<LocationRequest> locationRequests, boolean alwaysShow, boolean needBle) {
        this.locationRequests = locationRequests;
        this.alwaysShow = alwaysShow;
        this.needBle = needBle;
    }
}
