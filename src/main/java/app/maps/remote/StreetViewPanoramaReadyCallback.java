/*
 * A one-method callback interface that receives a StreetViewPanoramaDelegate and can throw
 * RemoteException.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface StreetViewPanoramaReadyCallback extends IInterface {
    void onStreetViewPanoramaReady(StreetViewPanoramaDelegate delegate) throws RemoteException;
}
