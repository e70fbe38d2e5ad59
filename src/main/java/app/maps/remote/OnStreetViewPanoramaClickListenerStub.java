/*
 * Receiving side of OnStreetViewPanoramaClickListener. Code 1 reads a
 * StreetViewPanoramaOrientation with its CREATOR and calls enforceNoDataAvail on the parcel. It
 * then passes the value to onStreetViewPanoramaClick and writes a no-exception reply.
 */
package app.maps.remote;

import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderStub;
import com.google.android.gms.internal.maps.ParcelHelper;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

public abstract class OnStreetViewPanoramaClickListenerStub extends BinderStub implements OnStreetViewPanoramaClickListener {
    public OnStreetViewPanoramaClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaClickListener");
    }

    @Override // com.google.android.gms.internal.maps.BinderStub
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any code other than 1 returns false before the parcel is touched.
        if (code != 1) {
            return false;
        }
        StreetViewPanoramaOrientation streetViewPanoramaOrientation = (StreetViewPanoramaOrientation) ParcelHelper.createParcelable(data, StreetViewPanoramaOrientation.CREATOR);
        ParcelHelper.enforceNoDataAvail(data);
        onStreetViewPanoramaClick(streetViewPanoramaOrientation);
        // Skipped if the callback throws, so no success reply is written in that case.
        reply.writeNoException();
        return true;
    }
}
