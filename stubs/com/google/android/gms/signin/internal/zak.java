// Stand-in: the Play Services sign-in response under its short name; read by app.signin.ConnectionResponseCreator.
package com.google.android.gms.signin.internal;

import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;

import app.signin.ConnectionResponseCreator;

public final class zak {
    public static final Parcelable.Creator<zak> CREATOR = new ConnectionResponseCreator();

    public final int versionCode;
    public final ConnectionResult connectionResult;
    public final zav response;

    public zak(int versionCode, ConnectionResult connectionResult, zav response) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
        this.response = response;
    }
}
