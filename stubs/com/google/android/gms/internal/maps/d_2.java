// Stand-in: the Play Services marker delegate's binder-to-interface step (asInterface) under its short name.
package com.google.android.gms.internal.maps;

import android.os.IBinder;
import android.os.IInterface;

public final class d_2 {
    private d_2() {}

    /** Only markers of this process can be reached; there is no remote map engine here. */
    public static e_2 r0(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(e_2.DESCRIPTOR);
        if (local instanceof e_2) {
            return (e_2) local;
        }
        throw new UnsupportedOperationException("No remote marker delegate: " + binder);
    }
}
