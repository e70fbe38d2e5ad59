// Stand-in: a Play Services service check request under its short name; read by verify.ServiceInfoCreator.
package com.google.android.gms.common;

import android.os.IBinder;
import android.os.Parcelable;

import verify.ServiceInfoCreator;

public final class zzs {
    public static final Parcelable.Creator<zzs> CREATOR = new ServiceInfoCreator();

    public final String name;
    public final IBinder binder;
    public final boolean firstFlag;
    public final boolean secondFlag;

    public zzs(String name, IBinder binder, boolean firstFlag, boolean secondFlag) {
        this.name = name;
        this.binder = binder;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }
}
