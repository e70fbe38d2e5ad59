/*
 * A one-method callback interface with no arguments whose call can throw RemoteException.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraMoveListener extends IInterface
{
    void onCameraMove() throws RemoteException;
}
