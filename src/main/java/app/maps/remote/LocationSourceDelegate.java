/*
 * Remote location source that the map drives through an activate call carrying a LocationActivator
 * and a matching deactivate call.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface LocationSourceDelegate extends IInterface {
    void activate(LocationActivator activator) throws RemoteException;

    void deactivate() throws RemoteException;
}
