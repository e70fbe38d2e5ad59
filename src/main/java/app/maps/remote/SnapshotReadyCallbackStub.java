/*
 * Receives transactions for the snapshot callbacks and sends code 1 to onSnapshotReady and code 2
 * to onSnapshotReadyWrapped.
 */
package app.maps.remote;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.c0_2;
import com.google.android.gms.internal.maps.y_2;

import wrapper.ObjectWrapper;

public abstract class SnapshotReadyCallbackStub extends y_2 implements SnapshotReadyCallback {
    public SnapshotReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.ISnapshotReadyCallback");
    }

    @Override // com.google.android.gms.internal.maps.y_2
    public final boolean T(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 reads a Bitmap through Bitmap.CREATOR, and code 2 reads a binder and wraps it as
        // an ObjectWrapper. Any other code returns false before the reply is touched.
        if (code == 1) {
            Bitmap bitmap = (Bitmap) c0_2.a(data, Bitmap.CREATOR);
            c0_2.c(data);
            onSnapshotReady(bitmap);
        } else if (code != 2) {
            return false;
        } else {
            ObjectWrapper snapshot = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
            c0_2.c(data);
            onSnapshotReadyWrapped(snapshot);
        }
        // Shared by both handled codes; neither callback returns a value to send.
        reply.writeNoException();
        return true;
    }
}
