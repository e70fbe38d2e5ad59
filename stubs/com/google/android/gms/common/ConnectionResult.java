// Stand-in: the Play Services ConnectionResult (an error code and message), read from a safe parcel (1 code, 2 message).
package com.google.android.gms.common;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConnectionResult {
    public final int errorCode;
    public final String errorMessage;

    public ConnectionResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static final Parcelable.Creator<ConnectionResult> CREATOR = SafeParcelReader.intAndStringCreator(ConnectionResult::new, ConnectionResult[]::new);
}
