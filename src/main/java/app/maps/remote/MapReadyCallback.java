/*
 * A one-method callback interface that receives a MapDelegate and can throw RemoteException.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface MapReadyCallback extends IInterface {
    void onMapReady(MapDelegate delegate) throws RemoteException;
}
