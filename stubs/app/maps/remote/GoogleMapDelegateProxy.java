// Stand-in: the Play Services GoogleMapDelegate proxy for a delegate in another process. There is no remote map
// engine here, so every call fails with a RemoteException (Marker and the other wrappers turn it into
// RuntimeRemoteException); delegates of this process are used directly by the callers.
package app.maps.remote;

import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import binder.BinderProxy;
import com.google.android.gms.internal.maps.DelegateCircle;
import com.google.android.gms.internal.maps.DelegatePolygon;
import com.google.android.gms.internal.maps.DelegateTile;
import com.google.android.gms.internal.maps.DelegateTileOverlay;
import com.google.android.gms.internal.maps.FocusedBuilding;
import com.google.android.gms.internal.maps.GroundOverlayDelegate;
import com.google.android.gms.internal.maps.MapCapabilitiesDelegate;
import com.google.android.gms.internal.maps.MarkerDelegate;
import com.google.android.gms.internal.maps.PolylineDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileRendererOptions;
import dynamic.BitmapDescriptor;

/**
 * The IBinder and interface name go only to BinderProxy, and no method here reads them or
 * transacts. The Play Services proxy, by contrast, writes each call's arguments into a Parcel and
 * calls transact on the remote binder.
 */
public final class GoogleMapDelegateProxy extends BinderProxy implements MapDelegate {
    public GoogleMapDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
    }

    /**
     * A new exception is built for each call, and every argument is ignored. Getters such as
     * getMapType or getCameraPosition never return a value here, unlike the Play Services proxy,
     * which returns what the remote map reports.
     */
    private static RemoteException unavailable() {
        return new RemoteException("No remote map engine");
    }

    @Override public CameraPosition getCameraPosition() throws RemoteException { throw unavailable(); }
    @Override public UiSettingsDelegate getUiSettings() throws RemoteException { throw unavailable(); }
    @Override public Location getMyLocation() throws RemoteException { throw unavailable(); }
    @Override public void animateCamera(BitmapDescriptor cameraUpdate, AnimationCallback animationCallback) throws RemoteException { throw unavailable(); }
    @Override public void setLocationSource(LocationSourceDelegate locationSourceDelegate) throws RemoteException { throw unavailable(); }
    @Override public void getMapAsync(MapReadyCallback onMapReadyCallback) throws RemoteException { throw unavailable(); }
    @Override public void setOnMapClickListener(OnMapClickListener onMapClickListener) throws RemoteException { throw unavailable(); }
    @Override public void setOnMapLongClickListener(OnMapLongClickListener onMapLongClickListener) throws RemoteException { throw unavailable(); }
    @Override public void setOnMarkerClickListener(MarkerClickListener markerClickListener) throws RemoteException { throw unavailable(); }
    @Override public void setOnInfoWindowClickListener(OnInfoWindowClickListener infoWindowClickListener) throws RemoteException { throw unavailable(); }
    @Override public void setOnMarkerDragListener(MarkerDragListener markerDragListener) throws RemoteException { throw unavailable(); }
    @Override public void setOnMyLocationButtonClickListener(MyLocationButtonClickListener onMyLocationButtonClickListener) throws RemoteException { throw unavailable(); }
    @Override public void setOnMyLocationChangeListener(MyLocationChangeListener myLocationChangeListener) throws RemoteException { throw unavailable(); }
    @Override public void setOnMyLocationClickListener(MyLocationClickListener myLocationClickListener) throws RemoteException { throw unavailable(); }
    @Override public void onCreate(Bundle bundle) throws RemoteException { throw unavailable(); }
    @Override public void onEnterAmbient(Bundle bundle) throws RemoteException { throw unavailable(); }
    @Override public void onSaveInstanceState(Bundle bundle) throws RemoteException { throw unavailable(); }
    @Override public void onStart() throws RemoteException { throw unavailable(); }
    @Override public void onStop() throws RemoteException { throw unavailable(); }
    @Override public void onPause() throws RemoteException { throw unavailable(); }
    @Override public void onDestroy() throws RemoteException { throw unavailable(); }
    @Override public void onLowMemory() throws RemoteException { throw unavailable(); }
    @Override public void onResume() throws RemoteException { throw unavailable(); }
    @Override public void onExitAmbient() throws RemoteException { throw unavailable(); }
    @Override public void setMapType(int i) throws RemoteException { throw unavailable(); }
    @Override public int getMapType() throws RemoteException { throw unavailable(); }
    @Override public boolean setIndoorEnabled(boolean b) throws RemoteException { throw unavailable(); }
    @Override public boolean isTrafficEnabled() throws RemoteException { throw unavailable(); }
    @Override public void setTrafficEnabled(boolean b) throws RemoteException { throw unavailable(); }
    @Override public boolean isIndoorEnabled() throws RemoteException { throw unavailable(); }
    @Override public boolean setMapStyle(MapStyleOptions mapStyleOptions) throws RemoteException { throw unavailable(); }
    @Override public float getMaxZoomLevel() throws RemoteException { throw unavailable(); }
    @Override public float getMinZoomLevel() throws RemoteException { throw unavailable(); }
    @Override public void moveCamera(BitmapDescriptor cameraUpdate) throws RemoteException { throw unavailable(); }
    @Override public void animateCameraWithDuration(BitmapDescriptor cameraUpdate, int durationMs, AnimationCallback animationCallback) throws RemoteException { throw unavailable(); }
    @Override public void stopAnimation() throws RemoteException { throw unavailable(); }
    @Override public PolylineDelegate addPolyline(PolylineOptions options) throws RemoteException { throw unavailable(); }
    @Override public DelegatePolygon addPolygon(PolygonOptions options) throws RemoteException { throw unavailable(); }
    @Override public DelegateCircle addCircle(CircleOptions options) throws RemoteException { throw unavailable(); }
    @Override public GroundOverlayDelegate addGroundOverlay(GroundOverlayOptions options) throws RemoteException { throw unavailable(); }
    @Override public MarkerDelegate addMarker(MarkerOptions options) throws RemoteException { throw unavailable(); }
    @Override public DelegateTileOverlay addTileOverlay(TileOverlayOptions options) throws RemoteException { throw unavailable(); }
    @Override public void clear() throws RemoteException { throw unavailable(); }
    @Override public void setMinZoomPreference(float minZoom) throws RemoteException { throw unavailable(); }
    @Override public void setMaxZoomPreference(float maxZoom) throws RemoteException { throw unavailable(); }
    @Override public void resetMinMaxZoomPreference() throws RemoteException { throw unavailable(); }
    @Override public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) throws RemoteException { throw unavailable(); }
    @Override public void setPadding(int left, int top, int right, int bottom) throws RemoteException { throw unavailable(); }
    @Override public ProjectionDelegate getProjection() throws RemoteException { throw unavailable(); }
    @Override public void setIndoorStateChangeListener(IndoorStateChangeListener listener) throws RemoteException { throw unavailable(); }
    @Override public void setWatermarkEnabled(boolean enabled) throws RemoteException { throw unavailable(); }
    @Override public boolean isWatermarkEnabled() throws RemoteException { throw unavailable(); }
    @Override public boolean isBuildingsEnabled() throws RemoteException { throw unavailable(); }
    @Override public void setBuildingsEnabled(boolean enabled) throws RemoteException { throw unavailable(); }
    @Override public void setMyLocationEnabled(boolean enabled) throws RemoteException { throw unavailable(); }
    @Override public boolean isMyLocationEnabled() throws RemoteException { throw unavailable(); }
    @Override public void setOnCameraChangeListener(OnCameraChangeListener listener) throws RemoteException { throw unavailable(); }
    @Override public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) throws RemoteException { throw unavailable(); }
    @Override public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) throws RemoteException { throw unavailable(); }
    @Override public void setInfoWindowAdapter(DelegateInfoWindowAdapter adapter) throws RemoteException { throw unavailable(); }
    @Override public void setOnCameraIdleListener(CameraIdleListener listener) throws RemoteException { throw unavailable(); }
    @Override public void setOnPolygonClickListener(DelegatePolygonClick listener) throws RemoteException { throw unavailable(); }
    @Override public void setOnCircleClickListener(DelegateCircleClickListener listener) throws RemoteException { throw unavailable(); }
    @Override public void setOnPoiClickListener(DelegatePointOfInterestClick listener) throws RemoteException { throw unavailable(); }
    @Override public void snapshot(SnapshotReadyCallback callback) throws RemoteException { throw unavailable(); }
    @Override public void snapshot(SnapshotReadyCallback callback, BitmapDescriptor bitmap) throws RemoteException { throw unavailable(); }
    @Override public void setOnCameraMoveStartedListener(CameraMoveStartedListener listener) throws RemoteException { throw unavailable(); }
    @Override public DelegateTile addTileOverlayRenderer(TileRendererOptions options) throws RemoteException { throw unavailable(); }
    @Override public FocusedBuilding getFocusedBuilding() throws RemoteException { throw unavailable(); }
    @Override public MapCapabilitiesDelegate getMapCapabilities() throws RemoteException { throw unavailable(); }
    @Override public void addOnMapCapabilitiesChangedListener(OnMapCapabilitiesChangedListener listener) throws RemoteException { throw unavailable(); }
    @Override public void removeOnMapCapabilitiesChangedListener(OnMapCapabilitiesChangedListener listener) throws RemoteException { throw unavailable(); }
    @Override public void setContentDescription(String contentDescription) throws RemoteException { throw unavailable(); }
    @Override public void setCameraUpdate(BitmapDescriptor cameraUpdate) throws RemoteException { throw unavailable(); }
    @Override public void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) throws RemoteException { throw unavailable(); }
    @Override public void setOnPolylineClickListener(OnPolylineClickListener listener) throws RemoteException { throw unavailable(); }
    @Override public void setOnMapLoadedCallback(OnMapLoadedCallback callback) throws RemoteException { throw unavailable(); }
    @Override public void setOnCameraMoveListener(CameraMoveListener cameraMoveListener) throws RemoteException { throw unavailable(); }
    @Override public void setOnCameraMoveCanceledListener(CameraMoveCanceledListener cameraMoveCanceledListener) throws RemoteException { throw unavailable(); }}
