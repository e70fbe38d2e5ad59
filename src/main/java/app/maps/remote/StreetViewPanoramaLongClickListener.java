/*
 * A callback interface that receives the panorama orientation of a long click and can throw
 * RemoteException.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

public interface StreetViewPanoramaLongClickListener extends IInterface {
    void onStreetViewPanoramaLongClick(StreetViewPanoramaOrientation args) throws RemoteException;
}
