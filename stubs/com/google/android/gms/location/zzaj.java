// Stand-in: the Play Services client identity that a SleepSegmentRequest lists, under its short name;
// read from a safe parcel (1 uid, 2 package name).
package com.google.android.gms.location;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzaj {
    public final int uid;
    public final String packageName;

    public zzaj(int uid, String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }

    public static final Parcelable.Creator<zzaj> CREATOR = SafeParcelReader.intAndStringCreator(zzaj::new, zzaj[]::new);
}
