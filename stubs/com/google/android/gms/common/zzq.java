// Stand-in: a Play Services certificate query (flag, package name, two ints) under its short name;
// read by verify.CertificateOptionsCreator.
package com.google.android.gms.common;

import android.os.Parcelable;

import verify.CertificateOptionsCreator;

public final class zzq {
    public static final Parcelable.Creator<zzq> CREATOR = new CertificateOptionsCreator();

    public final boolean flag;
    public final String name;
    public final int firstValue;
    public final int secondValue;

    public zzq(boolean flag, String name, int firstValue, int secondValue) {
        this.flag = flag;
        this.name = name;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }
}
