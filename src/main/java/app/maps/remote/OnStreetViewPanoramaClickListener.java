/*
 * Remote callback that receives a StreetViewPanoramaOrientation through onStreetViewPanoramaClick.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

public interface OnStreetViewPanoramaClickListener extends IInterface {
    void onStreetViewPanoramaClick(StreetViewPanoramaOrientation streetViewPanoramaOrientation) throws RemoteException;
}
