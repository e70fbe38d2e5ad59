/*
 * Remote callback with a single no-argument onMapLoaded method.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface OnMapLoadedCallback extends IInterface {
    void onMapLoaded() throws RemoteException;
}
