/*
 * A callback interface based on Listener rather than IInterface, so onMapLoaded takes a non-null
 * Overlay and declares no RemoteException.
 */
package app.maps.remote;

import androidx.annotation.NonNull;
import model.Overlay;
import wrapper.Listener;

public interface MapLoadedListener extends Listener
{
    void onMapLoaded(@NonNull Overlay overlay);
}
