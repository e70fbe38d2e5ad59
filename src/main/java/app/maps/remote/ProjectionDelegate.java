/*
 * Converts between geographic LatLng values and screen points, which travel wrapped in
 * ObjectWrapper, and reports the visible region. toScreenLocationWithZoom takes a zoom level as an
 * extra input to the conversion.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

import androidx.annotation.NonNull;
import wrapper.ObjectWrapper;

public interface ProjectionDelegate extends IInterface {
    @NonNull
    ObjectWrapper toScreenLocationWithZoom(@NonNull LatLng latLng, float zoom) throws RemoteException;

    @NonNull
    ObjectWrapper toScreenLocation(@NonNull LatLng latLng) throws RemoteException;

    @NonNull
    VisibleRegion getVisibleRegion() throws RemoteException;

    @NonNull
    LatLng fromScreenLocation(@NonNull ObjectWrapper point) throws RemoteException;
}
