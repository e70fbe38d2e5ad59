// Stand-in: a Play Services package check request under its short name; read by verify.PackageResultCreator.
package com.google.android.gms.common;

import android.os.IBinder;
import android.os.Parcelable;

import verify.PackageResultCreator;

/**
 * Unlike the Play Services class, it is not Parcelable, so nothing can write it to a parcel.
 */
public final class zzo {
    public static final Parcelable.Creator<zzo> CREATOR = new PackageResultCreator();

    public final String name;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final IBinder binder;
    public final boolean thirdFlag;

    public zzo(String name, boolean firstFlag, boolean secondFlag, IBinder binder, boolean thirdFlag) {
        this.name = name;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.binder = binder;
        this.thirdFlag = thirdFlag;
    }
}
