/*
 * A callback interface whose one method takes an int reason and can throw RemoteException.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraMoveStartedListener extends IInterface
{
    void onCameraMoveStarted(int reason) throws RemoteException;
}
