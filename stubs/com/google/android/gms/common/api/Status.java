// Stand-in: the Play Services call Status (a status code and message), read from a safe parcel (1 code, 2 message).
package com.google.android.gms.common.api;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class Status {
    public final int statusCode;
    public final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public static final Parcelable.Creator<Status> CREATOR = SafeParcelReader.intAndStringCreator(Status::new, Status[]::new);
}
