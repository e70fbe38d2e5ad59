/*
 * Receiving side of OnMapLongClickListener. For code 1 it rebuilds a LatLng with LatLng.CREATOR,
 * calls enforceNoDataAvail on the parcel, then calls onMapLongClick and writes a no-exception
 * reply.
 */
package app.maps.remote;

import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderStub;
import com.google.android.gms.internal.maps.ParcelHelper;
import com.google.android.gms.maps.model.LatLng;

public abstract class OnMapLongClickListenerStub extends BinderStub implements OnMapLongClickListener {
    public OnMapLongClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMapLongClickListener");
    }

    @Override // com.google.android.gms.internal.maps.BinderStub
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Other codes return false with nothing read or written.
        if (code != 1) {
            return false;
        }
        LatLng latLng = (LatLng) ParcelHelper.createParcelable(data, LatLng.CREATOR);
        ParcelHelper.enforceNoDataAvail(data);
        onMapLongClick(latLng);
        reply.writeNoException();
        return true;
    }
}
