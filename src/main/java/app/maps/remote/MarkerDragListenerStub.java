/*
 * Receives transactions for the marker-drag callbacks and routes each code to one of the three
 * subclass methods. Every handled code reads the marker the same way.
 */
package app.maps.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.c0_2;
import com.google.android.gms.internal.maps.d_2;
import com.google.android.gms.internal.maps.e_2;
import com.google.android.gms.internal.maps.y_2;

public abstract class MarkerDragListenerStub extends y_2 implements MarkerDragListener {
    public MarkerDragListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerDragListener");
    }

    @Override // com.google.android.gms.internal.maps.y_2
    public final boolean T(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        IBinder binder;
        e_2 marker;
        // Codes map 1 to onMarkerDragStart, 2 to onMarkerDrag and 3 to onMarkerDragEnd. Each
        // branch reads the binder, converts it with d_2.r0 and calls c0_2.c(data) before
        // dispatching. Any other code returns false and writes no reply.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    return false;
                }
                binder = data.readStrongBinder();
                marker = d_2.r0(binder);
                c0_2.c(data);
                onMarkerDragEnd(marker);
            } else {
                binder = data.readStrongBinder();
                marker = d_2.r0(binder);
                c0_2.c(data);
                onMarkerDrag(marker);
            }
        } else {
            binder = data.readStrongBinder();
            marker = d_2.r0(binder);
            c0_2.c(data);
            onMarkerDragStart(marker);
        }
        // Reached by all three handled codes. No branch sends a return value, only the
        // no-exception marker.
        reply.writeNoException();
        return true;
    }
}
