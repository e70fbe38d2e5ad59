/*
 * Receives transactions for the move-started callback, reads an int from the incoming parcel and
 * hands it to the subclass's onCameraMoveStarted. Any code other than 1 is left unhandled.
 */
package app.maps.remote;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.c0_2;
import com.google.android.gms.internal.maps.y_2;

public abstract class CameraMoveStartedListenerStub extends y_2 implements CameraMoveStartedListener {
    public CameraMoveStartedListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveStartedListener");
    }

    @Override // com.google.android.gms.internal.maps.y_2
    public final boolean T(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            // The int is read first, and the callback runs only after c0_2.c(data) has been called
            // on the same parcel.
            int reason = data.readInt();
            c0_2.c(data);
            onCameraMoveStarted(reason);
            reply.writeNoException();
            return true;
        }
        return false;
    }
}
