// Stand-in: the Play Services StreetViewPanoramaDelegate proxy for a delegate in another process. There is no remote map
// engine here, so every call fails with a RemoteException (Marker and the other wrappers turn it into
// RuntimeRemoteException); delegates of this process are used directly by the callers.
package app.maps.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import binder.BinderProxy;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;
import com.google.android.gms.maps.model.StreetViewSource;
import wrapper.ObjectWrapper;

/**
 * Every method throws the RemoteException from unavailable() without using the binder handed to
 * the constructor, so nothing is written to a parcel or sent. The Play Services proxy instead
 * writes the interface token and arguments, transacts with the remote binder and reads the reply,
 * and throws RemoteException only when that transaction fails.
 */
public final class StreetViewPanoramaDelegateProxy extends BinderProxy implements StreetViewPanoramaDelegate {
    public StreetViewPanoramaDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
    }

    private static RemoteException unavailable() {
        return new RemoteException("No remote map engine");
    }

    @Override public void setPanningEnabled(boolean args) throws RemoteException { throw unavailable(); }
    @Override public void setZoomEnabled(boolean args) throws RemoteException { throw unavailable(); }
    @Override public StreetViewPanoramaLocation getStreetViewPanoramaLocation() throws RemoteException { throw unavailable(); }
    @Override public void animateTo(StreetViewPanoramaCamera streetViewPanoramaCamera, long durationMS) throws RemoteException { throw unavailable(); }
    @Override public StreetViewPanoramaCamera getPanoramaCamera() throws RemoteException { throw unavailable(); }
    @Override public void setPosition(LatLng latLng, StreetViewSource source) throws RemoteException { throw unavailable(); }
    @Override public void setOnStreetViewPanoramaCameraChangeListener(StreetViewPanoramaChangeListener2 listener) throws RemoteException { throw unavailable(); }
    @Override public ObjectWrapper orientationToPoint(StreetViewPanoramaOrientation orientation) throws RemoteException { throw unavailable(); }
    @Override public void setOnStreetViewPanoramaChangeListener(StreetViewPanoramaChangeListener listener) throws RemoteException { throw unavailable(); }
    @Override public void setUserNavigationEnabled(boolean args) throws RemoteException { throw unavailable(); }
    @Override public void setPositionWithRadiusAndSource(LatLng latLng, int position, StreetViewSource source) throws RemoteException { throw unavailable(); }
    @Override public void setOnStreetViewPanoramaClickListener(OnStreetViewPanoramaClickListener listener) throws RemoteException { throw unavailable(); }
    @Override public void setStreetNamesEnabled(boolean args) throws RemoteException { throw unavailable(); }
    @Override public boolean isPanningEnabled() throws RemoteException { throw unavailable(); }
    @Override public void setPositionWithRadius(LatLng latLng, int position) throws RemoteException { throw unavailable(); }
    @Override public boolean isZoomEnabled() throws RemoteException { throw unavailable(); }
    @Override public StreetViewPanoramaOrientation pointToOrientation(ObjectWrapper point) throws RemoteException { throw unavailable(); }
    @Override public boolean isUserNavigationEnabled() throws RemoteException { throw unavailable(); }
    @Override public boolean isStreetNamesEnabled() throws RemoteException { throw unavailable(); }
    @Override public void setPosition(LatLng latLng) throws RemoteException { throw unavailable(); }
    @Override public void setPanoramaId(String panoId) throws RemoteException { throw unavailable(); }
    @Override public void setOnStreetViewPanoramaLongClickListener(StreetViewPanoramaLongClickListener listener) throws RemoteException { throw unavailable(); }}
