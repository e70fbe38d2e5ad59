/*
 * Receiving side of OnMapLoadedCallback. Code 1 reads nothing from the parcel, calls onMapLoaded
 * and writes a no-exception reply, and any other code returns false.
 */
package app.maps.remote;

import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderStub;

public abstract class OnMapLoadedCallbackStub extends BinderStub implements OnMapLoadedCallback {
    public OnMapLoadedCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapLoadedCallback");
    }

    @Override // com.google.android.gms.internal.maps.BinderStub
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // The reply is written only after onMapLoaded returns normally.
        onMapLoaded();
        reply.writeNoException();
        return true;
    }
}
