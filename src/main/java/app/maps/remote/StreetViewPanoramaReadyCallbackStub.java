/*
 * Receives transactions for the panorama-ready callback, turns the incoming binder into a
 * StreetViewPanoramaDelegate and calls the subclass's onStreetViewPanoramaReady. Only code 1 is
 * handled.
 */
package app.maps.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.c0_2;
import com.google.android.gms.internal.maps.y_2;

public abstract class StreetViewPanoramaReadyCallbackStub extends y_2 implements StreetViewPanoramaReadyCallback {
    public StreetViewPanoramaReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaReadyCallback");
    }

    @Override // com.google.android.gms.internal.maps.y_2
    public final boolean T(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            IBinder binder = data.readStrongBinder();
            StreetViewPanoramaDelegate delegate;
            // A null binder produces a null delegate, and that null is still passed to the
            // callback.
            if (binder == null) {
                delegate = null;
            } else {
                // A local object that already implements StreetViewPanoramaDelegate under this
                // descriptor is used as is. Otherwise StreetViewPanoramaDelegateProxy wraps the
                // binder so that calls go through it.
                IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
                delegate = local instanceof StreetViewPanoramaDelegate ? (StreetViewPanoramaDelegate) local : new StreetViewPanoramaDelegateProxy(binder);
            }
            c0_2.c(data);
            onStreetViewPanoramaReady(delegate);
            reply.writeNoException();
            return true;
        }
        return false;
    }
}
