/*
 * Receives transactions for the marker-click callback, obtains the marker from the incoming binder
 * with d_2.r0, calls the subclass's onMarkerClick and sends its boolean result back.
 */
package app.maps.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.c0_2;
import com.google.android.gms.internal.maps.d_2;
import com.google.android.gms.internal.maps.e_2;
import com.google.android.gms.internal.maps.y_2;

public abstract class MarkerClickListenerStub extends y_2 implements MarkerClickListener {
    public MarkerClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
    }

    @Override // com.google.android.gms.internal.maps.y_2
    public final boolean T(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        IBinder binder;
        e_2 marker;
        if (code == 1) {
            binder = data.readStrongBinder();
            marker = d_2.r0(binder);
            c0_2.c(data);
            boolean onMarkerClick = onMarkerClick(marker);
            reply.writeNoException();
            // The result goes back as an int, 1 for true and 0 for false, written after
            // writeNoException so the reply holds the marker first and the value second.
            reply.writeInt(onMarkerClick ? 1 : 0);
            return true;
        }
        return false;
    }
}
