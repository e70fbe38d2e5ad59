// Stand-in: the Play Services LocationRequest (how often and how precisely to locate), built by
// app.location2.LocationRequestCreator; the fields keep that creator's names.
package com.google.android.gms.location;

import android.os.Parcelable;
import android.os.WorkSource;

import com.google.android.gms.internal.location.zzd;

import app.location2.LocationRequestCreator;

/**
 * Unlike the Play Services class, it is not Parcelable and has no builder or getters. The
 * constructor stores every value as given, with no range checks.
 */
public final class LocationRequest {
    public static final Parcelable.Creator<LocationRequest> CREATOR = new LocationRequestCreator();

    public final int priority;
    public final long intervalMillis;
    public final long smallestDisplacement;
    public final long minWaitTime;
    public final long maxWaitTime;
    public final long expiration;
    public final int maxUpdates;
    public final float firstItem;
    public final boolean key;
    public final long start;
    public final int lastItem;
    public final int nextItem;
    public final String str;
    public final boolean specificDevice;
    public final WorkSource workSource;
    public final zzd gid;

    public LocationRequest(int priority, long intervalMillis, long smallestDisplacement, long minWaitTime,
            long maxWaitTime, long expiration, int maxUpdates, float firstItem, boolean key, long start,
            int lastItem, int nextItem, String str, boolean specificDevice, WorkSource workSource, zzd gid) {
        this.priority = priority;
        this.intervalMillis = intervalMillis;
        this.smallestDisplacement = smallestDisplacement;
        this.minWaitTime = minWaitTime;
        this.maxWaitTime = maxWaitTime;
        this.expiration = expiration;
        this.maxUpdates = maxUpdates;
        this.firstItem = firstItem;
        this.key = key;
        this.start = start;
        this.lastItem = lastItem;
        this.nextItem = nextItem;
        this.str = str;
        this.specificDevice = specificDevice;
        this.workSource = workSource;
        this.gid = gid;
    }
}
