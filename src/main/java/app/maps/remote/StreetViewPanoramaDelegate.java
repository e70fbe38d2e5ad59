/*
 * Controls a Street View panorama remotely: position, panorama id, camera animation, gesture and
 * street-name switches, conversions between orientations and wrapped screen points, and
 * registration of change, camera-change, click and long-click listeners. Every method can throw
 * RemoteException.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;
import com.google.android.gms.maps.model.StreetViewSource;

import javax.annotation.Nullable;

import androidx.annotation.NonNull;
import wrapper.ObjectWrapper;

public interface StreetViewPanoramaDelegate extends IInterface {
    void setPanningEnabled(boolean args) throws RemoteException;

    void setZoomEnabled(boolean args) throws RemoteException;

    @NonNull
    StreetViewPanoramaLocation getStreetViewPanoramaLocation() throws RemoteException;

    /**
     * Takes the target camera and a duration in milliseconds.
     */
    void animateTo(@NonNull StreetViewPanoramaCamera streetViewPanoramaCamera, long durationMS) throws RemoteException;

    @NonNull
    StreetViewPanoramaCamera getPanoramaCamera() throws RemoteException;

    /**
     * One of four position setters: plain, with a source, with an int named position, and with
     * both. Here the source may be null.
     */
    void setPosition(@NonNull LatLng latLng, @Nullable StreetViewSource source) throws RemoteException;

    /**
     * Passing null is allowed by the annotation, which is also true of the other listener setters.
     */
    void setOnStreetViewPanoramaCameraChangeListener(@Nullable StreetViewPanoramaChangeListener2 listener) throws RemoteException;

    /**
     * Unlike pointToOrientation, which is marked non-null, this conversion may return null. Its
     * Nullable is androidx's rather than the javax one used elsewhere here.
     */
    @androidx.annotation.Nullable
    ObjectWrapper orientationToPoint(@NonNull StreetViewPanoramaOrientation orientation) throws RemoteException;

    void setOnStreetViewPanoramaChangeListener(@Nullable StreetViewPanoramaChangeListener listener) throws RemoteException;

    void setUserNavigationEnabled(boolean args) throws RemoteException;

    /**
     * The int sits between the LatLng and the optional source.
     */
    void setPositionWithRadiusAndSource(@NonNull LatLng latLng, int position, @Nullable StreetViewSource source) throws RemoteException;

    void setOnStreetViewPanoramaClickListener(@Nullable OnStreetViewPanoramaClickListener listener) throws RemoteException;

    void setStreetNamesEnabled(boolean args) throws RemoteException;

    boolean isPanningEnabled() throws RemoteException;

    void setPositionWithRadius(@NonNull LatLng latLng, int position) throws RemoteException;

    boolean isZoomEnabled() throws RemoteException;

    @NonNull
    StreetViewPanoramaOrientation pointToOrientation(@NonNull ObjectWrapper point) throws RemoteException;

    boolean isUserNavigationEnabled() throws RemoteException;

    boolean isStreetNamesEnabled() throws RemoteException;

    void setPosition(@NonNull LatLng latLng) throws RemoteException;

    /**
     * Sets the position by panorama id rather than by LatLng.
     */
    void setPanoramaId(@NonNull String panoId) throws RemoteException;

    void setOnStreetViewPanoramaLongClickListener(@Nullable StreetViewPanoramaLongClickListener listener) throws RemoteException;
}
