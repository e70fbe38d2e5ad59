/*
 * Receiving side of OnCameraChangeListener. dispatchTransaction reads a CameraPosition from the
 * incoming parcel, passes it to the subclass's onCameraChange, then writes a no-exception reply.
 */
package app.maps.remote;

import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderStub;
import com.google.android.gms.internal.maps.ParcelHelper;
import com.google.android.gms.maps.model.CameraPosition;

public abstract class OnCameraChangeListenerStub extends BinderStub implements OnCameraChangeListener {
    public OnCameraChangeListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraChangeListener");
    }

    @Override // com.google.android.gms.internal.maps.BinderStub
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only transaction code 1 is handled; any other code returns false without reading data or
        // writing a reply.
        if (code != 1) {
            return false;
        }
        CameraPosition cameraPosition = (CameraPosition) ParcelHelper.createParcelable(data, CameraPosition.CREATOR);
        // Called before the callback, so if this throws, onCameraChange never runs.
        ParcelHelper.enforceNoDataAvail(data);
        onCameraChange(cameraPosition);
        reply.writeNoException();
        return true;
    }
}
