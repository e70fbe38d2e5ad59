// Stand-in: a Play Services map object delegate under its short name; the members app.maps.MarkerHandle calls.
package com.google.android.gms.internal.maps;

import android.os.IInterface;
import android.os.RemoteException;

public interface x0_2 extends IInterface {
    void e() throws RemoteException; // remove

    String b() throws RemoteException; // id

    String c() throws RemoteException; // title

    boolean E3(x0_2 other) throws RemoteException; // equals

    int a() throws RemoteException; // hash code
}
