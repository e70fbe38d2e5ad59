// Stand-in: the Play Services sign-in request under its short name, written as a safe parcel
// (1 version, 2 account request) and read by app.signin.WrappedResultCreator.
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;

import app.signin.WrappedResultCreator;
import parcel.util.ParcelWriter;

public final class zai implements Parcelable {
    public static final Parcelable.Creator<zai> CREATOR = new WrappedResultCreator();

    public final int versionCode;
    public final zat request;

    public zai(int versionCode, zat request) {
        this.versionCode = versionCode;
        this.request = request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginDefaultHeader(parcel);
        ParcelWriter.writeIntValue(parcel, 1, versionCode);
        ParcelWriter.writeParcelable(parcel, 2, request, flags, false);
        ParcelWriter.finishHeader(parcel, start);
    }
}
