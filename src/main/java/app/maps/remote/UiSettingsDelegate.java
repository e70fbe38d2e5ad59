/*
 * Reads and sets on/off switches for map UI controls and gestures: compass, my-location button,
 * indoor level picker, rotate, scroll, tilt and zoom gestures, zoom controls, map toolbar, indoor
 * display and my location. Each call can throw RemoteException.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface UiSettingsDelegate extends IInterface {
    boolean isCompassEnabled() throws RemoteException;

    boolean isMyLocationButtonEnabled() throws RemoteException;

    boolean isIndoorLevelPickerEnabled() throws RemoteException;

    boolean isRotateGesturesEnabled() throws RemoteException;

    boolean isScrollGesturesEnabled() throws RemoteException;

    /**
     * Setters return nothing, so checking that a switch took effect needs a separate is... call.
     */
    void setCompassEnabled(boolean enabled) throws RemoteException;

    void setMyLocationButtonEnabled(boolean enabled) throws RemoteException;

    void setIndoorLevelPickerEnabled(boolean enabled) throws RemoteException;

    boolean isTiltGesturesEnabled() throws RemoteException;

    void setRotateGesturesEnabled(boolean enabled) throws RemoteException;

    void setScrollGesturesEnabled(boolean enabled) throws RemoteException;

    boolean isZoomControlsEnabled() throws RemoteException;

    void setTiltGesturesEnabled(boolean enabled) throws RemoteException;

    void setZoomControlsEnabled(boolean enabled) throws RemoteException;

    void setZoomGesturesEnabled(boolean enabled) throws RemoteException;

    void setMapToolbarEnabled(boolean enabled) throws RemoteException;

    boolean isZoomGesturesEnabled() throws RemoteException;

    boolean isMapToolbarEnabled() throws RemoteException;

    void setIndoorEnabled(boolean enabled) throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;

    boolean isIndoorEnabled() throws RemoteException;
}
