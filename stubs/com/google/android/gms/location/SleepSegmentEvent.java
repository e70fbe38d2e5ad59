// Stand-in: the Play Services SleepSegmentEvent, built by app.location2.SleepSegmentEventCreator.
package com.google.android.gms.location;

import android.os.Parcelable;

import app.location2.SleepSegmentEventCreator;

/**
 * Unlike the Play Services class, it is not Parcelable and has no getters.
 */
public final class SleepSegmentEvent {
    public static final Parcelable.Creator<SleepSegmentEvent> CREATOR = new SleepSegmentEventCreator();

    public final long startTimeMillis;
    public final long endTimeMillis;
    public final int field3;
    public final int field4;
    public final int status;

    public SleepSegmentEvent(long startTimeMillis, long endTimeMillis, int field3, int field4, int status) {
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.field3 = field3;
        this.field4 = field4;
        this.status = status;
    }
}
