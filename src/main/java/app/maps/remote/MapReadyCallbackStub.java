/*
 * Receives transactions for the map-ready callback and turns the incoming binder into a
 * MapDelegate before calling the subclass's onMapReady. Code 1 is the only code handled, and
 * nothing is written after the no-exception marker.
 */
package app.maps.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.c0_2;
import com.google.android.gms.internal.maps.y_2;

public abstract class MapReadyCallbackStub extends y_2 implements MapReadyCallback {
    public MapReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

    @Override // com.google.android.gms.internal.maps.y_2
    public final boolean T(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            IBinder binder = data.readStrongBinder();
            MapDelegate delegate;
            // A null binder produces a null delegate, and that null is still passed on to
            // onMapReady.
            if (binder == null) {
                delegate = null;
            } else {
                // If the binder is local and its interface under this descriptor is already a
                // MapDelegate, that object is used directly. Otherwise GoogleMapDelegateProxy
                // wraps the binder so that calls go through it.
                IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                delegate = local instanceof MapDelegate ? (MapDelegate) local : new GoogleMapDelegateProxy(binder);
            }
            c0_2.c(data);
            onMapReady(delegate);
            reply.writeNoException();
            return true;
        }
        return false;
    }
}
