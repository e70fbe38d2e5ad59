/*
 * Remote callback handed the LatLng of a long press through onMapLongClick.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface OnMapLongClickListener extends IInterface {
    void onMapLongClick(LatLng latLng) throws RemoteException;
}
