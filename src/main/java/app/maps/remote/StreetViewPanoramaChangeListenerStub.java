/*
 * Receiving side of StreetViewPanoramaChangeListener. Code 1 reads a StreetViewPanoramaLocation
 * with its CREATOR and calls enforceNoDataAvail. It then hands the value to
 * onStreetViewPanoramaChange and writes a no-exception reply.
 */
package app.maps.remote;

import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderStub;
import com.google.android.gms.internal.maps.ParcelHelper;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public abstract class StreetViewPanoramaChangeListenerStub extends BinderStub implements StreetViewPanoramaChangeListener {
    public StreetViewPanoramaChangeListenerStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaChangeListener");
    }

    @Override // com.google.android.gms.internal.maps.BinderStub
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any code other than 1 returns false before the parcel is touched.
        if (code != 1) {
            return false;
        }
        StreetViewPanoramaLocation streetViewPanoramaLocation = (StreetViewPanoramaLocation) ParcelHelper.createParcelable(data, StreetViewPanoramaLocation.CREATOR);
        // Runs after the location is read and before the callback, so the listener is reached only
        // once this call has returned.
        ParcelHelper.enforceNoDataAvail(data);
        onStreetViewPanoramaChange(streetViewPanoramaLocation);
        reply.writeNoException();
        return true;
    }
}
