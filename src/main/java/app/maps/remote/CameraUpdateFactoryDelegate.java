/*
 * Remote interface whose factory methods each build a camera change and return it as a
 * BitmapDescriptor. That is the same type MapDelegate accepts as cameraUpdate in moveCamera,
 * animateCamera and setCameraUpdate. Every call crosses the binder and may throw RemoteException.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import androidx.annotation.NonNull;
import dynamic.BitmapDescriptor;

public interface CameraUpdateFactoryDelegate extends IInterface {
    @NonNull BitmapDescriptor newCameraPosition(@NonNull CameraPosition cameraPosition) throws RemoteException;

    @NonNull BitmapDescriptor newLatLng(@NonNull LatLng latLng) throws RemoteException;

    @NonNull BitmapDescriptor newLatLngBounds(@NonNull LatLngBounds latLngBounds, int padding) throws RemoteException;

    /**
     * Unlike newLatLngBounds, this variant takes an explicit width and height alongside the
     * padding.
     */
    @NonNull BitmapDescriptor newLatLngBoundsWithSize(@NonNull LatLngBounds latLngBounds, int width, int height, int padding) throws RemoteException;

    @NonNull BitmapDescriptor newLatLngZoom(@NonNull LatLng latLng, float zoom) throws RemoteException;

    @NonNull BitmapDescriptor scrollBy(float xPixel, float yPixel) throws RemoteException;

    @NonNull BitmapDescriptor zoomBy(float amount) throws RemoteException;

    /**
     * The focus point is given as integer coordinates, while the zoom amount stays a float.
     */
    @NonNull BitmapDescriptor zoomByWithFocus(float amount, int focusX, int focusY) throws RemoteException;

    @NonNull BitmapDescriptor zoomIn() throws RemoteException;

    @NonNull BitmapDescriptor zoomOut() throws RemoteException;

    @NonNull BitmapDescriptor zoomTo(float zoom) throws RemoteException;
}
