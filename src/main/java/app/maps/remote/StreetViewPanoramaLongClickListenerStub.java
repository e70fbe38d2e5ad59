/*
 * Receives transactions for the long-click callback, reads a StreetViewPanoramaOrientation from
 * the incoming parcel and passes it to the subclass's onStreetViewPanoramaLongClick. Only code 1
 * is handled.
 */
package app.maps.remote;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.c0_2;
import com.google.android.gms.internal.maps.y_2;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

public abstract class StreetViewPanoramaLongClickListenerStub extends y_2 implements StreetViewPanoramaLongClickListener {
    public StreetViewPanoramaLongClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaLongClickListener");
    }

    @Override // com.google.android.gms.internal.maps.y_2
    public final boolean T(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            // The orientation is read through its CREATOR and cast, and c0_2.c(data) runs before
            // the callback.
            StreetViewPanoramaOrientation orientation = (StreetViewPanoramaOrientation) c0_2.a(data, StreetViewPanoramaOrientation.CREATOR);
            c0_2.c(data);
            onStreetViewPanoramaLongClick(orientation);
            reply.writeNoException();
            return true;
        }
        return false;
    }
}
