// Stand-in: the Play Services client identity that a LocationRequest may carry, under its short name;
// read from a safe parcel (1 uid, 2 package name).
package com.google.android.gms.internal.location;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzd {
    public final int uid;
    public final String packageName;

    public zzd(int uid, String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }

    public static final Parcelable.Creator<zzd> CREATOR = SafeParcelReader.intAndStringCreator(zzd::new, zzd[]::new);
}
