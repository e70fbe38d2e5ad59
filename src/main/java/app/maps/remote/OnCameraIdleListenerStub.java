/*
 * Receiving side of CameraIdleListener. Code 1 carries no arguments and calls onCameraIdle before
 * writing a no-exception reply, while other codes return false.
 */
package app.maps.remote;

import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderStub;

public abstract class OnCameraIdleListenerStub extends BinderStub implements CameraIdleListener {
    public OnCameraIdleListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraIdleListener");
    }

    @Override // com.google.android.gms.internal.maps.BinderStub
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // If onCameraIdle throws, writeNoException is never reached.
        onCameraIdle();
        reply.writeNoException();
        return true;
    }
}
