// Stand-in: the Play Services granted-scopes answer under its short name; read by app.signin.StringListCreator.
package com.google.android.gms.signin.internal;

import android.os.Parcelable;

import java.util.ArrayList;

import app.signin.StringListCreator;

public final class zag {
    public static final Parcelable.Creator<zag> CREATOR = new StringListCreator();

    public final ArrayList<String> values;
    public final String token;

    public zag(ArrayList<String> values, String token) {
        this.values = values;
        this.token = token;
    }
}
