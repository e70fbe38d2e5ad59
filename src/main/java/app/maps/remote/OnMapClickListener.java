/*
 * Remote callback handed the LatLng of a click through onMapClick.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface OnMapClickListener extends IInterface {
    void onMapClick(LatLng latLng) throws RemoteException;
}
