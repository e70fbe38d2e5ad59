// Stand-in: the Play Services SleepSegmentRequest, built by app.location2.SleepSegmentRequestCreator.
package com.google.android.gms.location;

import android.os.Parcelable;

import java.util.List;

import app.location2.SleepSegmentRequestCreator;

public final class SleepSegmentRequest {
    public static final Parcelable.Creator<SleepSegmentRequest> CREATOR = new SleepSegmentRequestCreator();

    public final List<zzaj> clients;
    public final int requestedDataType;

    public SleepSegmentRequest(List<zzaj> clients, int requestedDataType) {
        this.clients = clients;
        this.requestedDataType = requestedDataType;
    }
}
