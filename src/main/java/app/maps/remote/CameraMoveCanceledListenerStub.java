/*
 * Receives incoming transactions for the move-canceled callback and turns code 1 into a call on
 * the subclass's onCameraMoveCanceled. Subclasses supply only that method, because T is final.
 */
package app.maps.remote;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.y_2;

public abstract class CameraMoveCanceledListenerStub extends y_2 implements CameraMoveCanceledListener {
    public CameraMoveCanceledListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveCanceledListener");
    }

    @Override // com.google.android.gms.internal.maps.y_2
    public final boolean T(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 carries no arguments, so nothing is read from data before the callback runs. Any
        // other code returns false without touching reply.
        if (code == 1) {
            onCameraMoveCanceled();
            reply.writeNoException();
            return true;
        }
        return false;
    }
}
