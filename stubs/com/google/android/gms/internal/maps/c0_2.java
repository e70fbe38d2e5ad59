// Stand-in: the Play Services maps parcel helper under its short names (a read, c end check, d write, e binder).
package com.google.android.gms.internal.maps;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import binder.ParcelUtils;

public class c0_2 extends ParcelUtils {
    public static final int b = 0;

    public static <T> T a(Parcel parcel, Parcelable.Creator<T> creator) {
        return createParcelable(parcel, creator);
    }

    public static void c(Parcel parcel) {
        enforceNoDataAvail(parcel);
    }

    public static void d(Parcel parcel, Parcelable value) {
        writeParcelable(parcel, value);
    }

    public static void e(Parcel parcel, IInterface value) {
        writeStrongBinder(parcel, value);
    }
}
