/*
 * Remote callback that receives a CameraPosition through onCameraChange.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

public interface OnCameraChangeListener extends IInterface {
    void onCameraChange(CameraPosition cameraPosition) throws RemoteException;
}
