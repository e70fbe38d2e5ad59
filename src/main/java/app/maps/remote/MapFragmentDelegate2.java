/*
 * A remote-callable contract for a map fragment that mirrors the fragment lifecycle: create,
 * inflate, start, resume, pause, stop, destroy view, destroy, low memory and state saving. It also
 * hands out the view, wrapped in an ObjectWrapper, the map as a MapDelegate directly through
 * getMap, or the map through a MapReadyCallback passed to getMapAsync.
 */
package app.maps.remote;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import wrapper.ObjectWrapper;

public interface MapFragmentDelegate2 extends IInterface
{
    void onInflate(@NonNull Bundle state) throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    @NonNull
    ObjectWrapper getView() throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onCreate(@NonNull Bundle state) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onSaveInstanceState(@NonNull Bundle state) throws RemoteException;

    @NonNull
    MapDelegate getMap() throws RemoteException;

    void onDestroyView() throws RemoteException;

    /**
     * Returns nothing itself; any MapDelegate reaches the caller through the given callback's
     * onMapReady.
     */
    void getMapAsync(MapReadyCallback callback) throws RemoteException;
}
