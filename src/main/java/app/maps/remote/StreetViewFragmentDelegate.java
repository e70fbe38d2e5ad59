/*
 * A remote-callable contract for a Street View fragment that mirrors the fragment lifecycle:
 * create, start, resume, pause, stop, destroy, low memory and state saving. It returns the view
 * wrapped in an ObjectWrapper, and it returns the panorama either directly through
 * getStreetViewPanorama or through a StreetViewPanoramaReadyCallback passed to
 * getStreetViewPanoramaAsync.
 */
package app.maps.remote;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import wrapper.ObjectWrapper;

public interface StreetViewFragmentDelegate extends IInterface {
    void getStreetViewPanoramaAsync(StreetViewPanoramaReadyCallback cb) throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    @NonNull
    ObjectWrapper getView() throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onCreate(@NonNull Bundle savedInstanceState) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onSaveInstanceState(@NonNull Bundle args) throws RemoteException;

    @NonNull
    StreetViewPanoramaDelegate getStreetViewPanorama() throws RemoteException;
}
