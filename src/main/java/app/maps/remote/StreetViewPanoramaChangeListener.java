/*
 * Remote callback that receives a StreetViewPanoramaLocation through onStreetViewPanoramaChange.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public interface StreetViewPanoramaChangeListener extends IInterface {
    void onStreetViewPanoramaChange(StreetViewPanoramaLocation streetViewPanoramaLocation) throws RemoteException;
}
