/*
 * A remote-callable contract for a Street View panorama fragment that covers lifecycle calls from
 * inflate and create through view creation, start, resume, pause, stop, destroy view and destroy,
 * plus low memory and state saving. It gives access to the panorama directly, asynchronously
 * through a callback, and through isReady.
 */
package app.maps.remote;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.StreetViewPanoramaOptions;

import javax.annotation.Nullable;

import androidx.annotation.NonNull;
import wrapper.ObjectWrapper;

public interface StreetViewPanoramaFragmentDelegate extends IInterface {
    void onDestroyView() throws RemoteException;

    void getStreetViewPanoramaAsync(StreetViewPanoramaReadyCallback cb) throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    /**
     * The wrapped object is required, while the options and the bundle may be null.
     */
    void onInflate(@NonNull ObjectWrapper wrapped, @Nullable StreetViewPanoramaOptions options, @Nullable Bundle bundle) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onCreate(@NonNull Bundle bundle) throws RemoteException;

    boolean isReady() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onSaveInstanceState(@NonNull Bundle bundle) throws RemoteException;

    @NonNull
    StreetViewPanoramaDelegate getStreetViewPanorama() throws RemoteException;

    /**
     * Takes two wrapped inputs and a bundle and returns the created view, also wrapped.
     */
    @NonNull
    ObjectWrapper onCreateView(@NonNull ObjectWrapper input1, @NonNull ObjectWrapper input2, @NonNull Bundle bundle) throws RemoteException;
}
