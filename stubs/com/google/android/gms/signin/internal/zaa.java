// Stand-in: the Play Services sign-in activity result under its short name; read by app.signin.SignInResponseCreator.
package com.google.android.gms.signin.internal;

import android.content.Intent;
import android.os.Parcelable;

import app.signin.SignInResponseCreator;

public final class zaa {
    public static final Parcelable.Creator<zaa> CREATOR = new SignInResponseCreator();

    public final int versionCode;
    public final int resultCode;
    public final Intent intent;

    public zaa(int versionCode, int resultCode, Intent intent) {
        this.versionCode = versionCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }
}
