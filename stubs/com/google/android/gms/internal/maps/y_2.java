// Stand-in: the Play Services maps binder stub base under its short name; calls reach T.
package com.google.android.gms.internal.maps;

import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderStub;

public class y_2 extends BinderStub {
    public y_2(String descriptor) {
        super(descriptor);
    }

    public boolean T(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return T(code, data, reply, flags);
    }
}
