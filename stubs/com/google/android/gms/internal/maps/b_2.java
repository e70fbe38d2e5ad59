// Stand-in: a Play Services map overlay delegate under its short name; the member app.maps.OverlayHandle calls.
package com.google.android.gms.internal.maps;

import android.os.IInterface;
import android.os.RemoteException;

public interface b_2 extends IInterface {
    boolean a() throws RemoteException; // visible
}
