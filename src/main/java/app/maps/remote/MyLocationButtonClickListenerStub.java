/*
 * Receives transactions for the my-location-button callback, calls the subclass's
 * onMyLocationButtonClick for code 1 and returns its boolean to the caller. Other codes return
 * false.
 */
package app.maps.remote;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.c0_2;
import com.google.android.gms.internal.maps.y_2;

public abstract class MyLocationButtonClickListenerStub extends y_2 implements MyLocationButtonClickListener {
    public MyLocationButtonClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMyLocationButtonClickListener");
    }

    @Override // com.google.android.gms.internal.maps.y_2
    public final boolean T(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            boolean handled = onMyLocationButtonClick();
            reply.writeNoException();
            // the helper's static field is read here but its value is not used
            int helperFlag = c0_2.b;
            // true is written as 1 and false as 0, after the no-exception marker.
            reply.writeInt(handled ? 1 : 0);
            return true;
        }
        return false;
    }
}
