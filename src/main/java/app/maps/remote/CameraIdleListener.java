/*
 * A one-method callback interface whose call can fail with RemoteException.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraIdleListener extends IInterface
{
    void onCameraIdle() throws RemoteException;
}
