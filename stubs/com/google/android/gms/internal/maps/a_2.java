// Stand-in: the Play Services maps binder proxy base under its short name (r0 = obtainParcel, T = transact).
package com.google.android.gms.internal.maps;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderProxy;

public class a_2 extends BinderProxy {
    public a_2(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }

    public final Parcel r0() {
        return obtainParcel();
    }

    public final Parcel T(int code, Parcel data) throws RemoteException {
        return transact(code, data);
    }
}
