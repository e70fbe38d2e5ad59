/*
 * Remote interface to one map instance. Callers forward host lifecycle events to it, move the
 * camera with values built by CameraUpdateFactoryDelegate, and add shapes, markers and overlays
 * that come back as their own delegate handles. They also register listener and callback objects
 * that are themselves binder interfaces. Every method is a binder call and may throw
 * RemoteException, so each call site must handle that failure.
 */
package app.maps.remote;

import android.location.Location;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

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

import javax.annotation.Nullable;

import androidx.annotation.NonNull;
import dynamic.BitmapDescriptor;

public interface MapDelegate extends IInterface {

    /**
     * Marked NonNull, so the position can be read without a null check; getUiSettings,
     * getMyLocation and getProjection carry the same annotation.
     */
    @NonNull CameraPosition getCameraPosition() throws android.os.RemoteException;

    @NonNull UiSettingsDelegate getUiSettings() throws android.os.RemoteException;

    @NonNull Location getMyLocation() throws android.os.RemoteException;

    /**
     * cameraUpdate is left unannotated here, while animationCallback may be null.
     */
    void animateCamera(BitmapDescriptor cameraUpdate, @Nullable AnimationCallback animationCallback) throws android.os.RemoteException;

    void setLocationSource(@Nullable LocationSourceDelegate locationSourceDelegate) throws android.os.RemoteException;

    /**
     * The result comes back through the MapReadyCallback rather than as a return value.
     */
    void getMapAsync(MapReadyCallback onMapReadyCallback) throws android.os.RemoteException;

    void setOnMapClickListener(@Nullable OnMapClickListener onMapClickListener) throws android.os.RemoteException;

    void setOnMapLongClickListener(@Nullable OnMapLongClickListener onMapLongClickListener) throws android.os.RemoteException;

    void setOnMarkerClickListener(@Nullable MarkerClickListener markerClickListener) throws android.os.RemoteException;

    void setOnInfoWindowClickListener(@Nullable OnInfoWindowClickListener infoWindowClickListener) throws android.os.RemoteException;

    void setOnMarkerDragListener(@Nullable MarkerDragListener markerDragListener) throws android.os.RemoteException;
    
    void setOnMyLocationButtonClickListener(@Nullable MyLocationButtonClickListener onMyLocationButtonClickListener) throws android.os.RemoteException;
  
    void setOnMyLocationChangeListener(@Nullable MyLocationChangeListener myLocationChangeListener) throws android.os.RemoteException;
  
    void setOnMyLocationClickListener(@Nullable MyLocationClickListener myLocationClickListener) throws android.os.RemoteException;

    /**
     * The Bundle is NonNull, so a caller with no saved state still has to pass a Bundle object;
     * the same holds for onEnterAmbient and onSaveInstanceState.
     */
    void onCreate(@NonNull Bundle bundle) throws android.os.RemoteException;

    void onEnterAmbient(@NonNull Bundle bundle) throws android.os.RemoteException;

    void onSaveInstanceState(@NonNull Bundle bundle) throws android.os.RemoteException;

    void onStart() throws android.os.RemoteException;

    void onStop() throws android.os.RemoteException;

    void onPause() throws android.os.RemoteException;

    void onDestroy() throws android.os.RemoteException;

    void onLowMemory() throws android.os.RemoteException;

    void onResume() throws android.os.RemoteException;

    void onExitAmbient() throws android.os.RemoteException;

    /**
     * The map type is a plain int, read back through getMapType.
     */
    void setMapType(int i) throws android.os.RemoteException;

    int getMapType() throws android.os.RemoteException;
    
    /**
     * Unlike setTrafficEnabled, this setter returns a boolean.
     */
    boolean setIndoorEnabled(boolean b) throws android.os.RemoteException;

    boolean isTrafficEnabled() throws android.os.RemoteException;

    void setTrafficEnabled(boolean b) throws android.os.RemoteException;

    boolean isIndoorEnabled() throws android.os.RemoteException;

    /**
     * Accepts null and returns a boolean, unlike most setters here.
     */
    boolean setMapStyle(@Nullable MapStyleOptions mapStyleOptions) throws android.os.RemoteException;

    float getMaxZoomLevel() throws android.os.RemoteException;

    float getMinZoomLevel() throws android.os.RemoteException;

    /**
     * cameraUpdate is NonNull here, whereas animateCamera leaves it unannotated.
     */
    void moveCamera(@NonNull BitmapDescriptor cameraUpdate) throws android.os.RemoteException;

    /**
     * The duration is an int in milliseconds; the callback may be null.
     */
    void animateCameraWithDuration(BitmapDescriptor cameraUpdate, int durationMs, @Nullable AnimationCallback animationCallback) throws RemoteException;

    void stopAnimation() throws RemoteException;

    /**
     * Each add method takes an options object and returns a delegate handle for the new item.
     */
    PolylineDelegate addPolyline(PolylineOptions options) throws RemoteException;

    DelegatePolygon addPolygon(PolygonOptions options) throws RemoteException;

    DelegateCircle addCircle(CircleOptions options) throws RemoteException;

    GroundOverlayDelegate addGroundOverlay(GroundOverlayOptions options) throws RemoteException;

    MarkerDelegate addMarker(MarkerOptions options) throws RemoteException;

    DelegateTileOverlay addTileOverlay(TileOverlayOptions options) throws RemoteException;

    void clear() throws RemoteException;

    /**
     * The minimum and maximum preferences are set separately, and resetMinMaxZoomPreference is the
     * single call that covers both.
     */
    void setMinZoomPreference(float minZoom) throws RemoteException;

    void setMaxZoomPreference(float maxZoom) throws RemoteException;

    void resetMinMaxZoomPreference() throws RemoteException;

    void setLatLngBoundsForCameraTarget(@Nullable LatLngBounds bounds) throws RemoteException;

    /**
     * Argument order is left, top, right, bottom.
     */
    void setPadding(int left, int top, int right, int bottom) throws RemoteException;

    @NonNull ProjectionDelegate getProjection() throws RemoteException;

    void setIndoorStateChangeListener(@Nullable IndoorStateChangeListener listener) throws RemoteException;

    void setWatermarkEnabled(boolean enabled) throws RemoteException;

    boolean isWatermarkEnabled() throws RemoteException;

    boolean isBuildingsEnabled() throws RemoteException;

    void setBuildingsEnabled(boolean enabled) throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;

    boolean isMyLocationEnabled() throws RemoteException;

    void setOnCameraChangeListener(@Nullable OnCameraChangeListener listener) throws RemoteException;

    void setOnInfoWindowLongClickListener(@Nullable OnInfoWindowLongClickListener listener) throws RemoteException;

    void setOnInfoWindowCloseListener(@Nullable OnInfoWindowCloseListener listener) throws RemoteException;

    void setInfoWindowAdapter(@Nullable DelegateInfoWindowAdapter adapter) throws RemoteException;

    void setOnCameraIdleListener(@Nullable CameraIdleListener listener) throws RemoteException;

    void setOnPolygonClickListener(@Nullable DelegatePolygonClick listener) throws RemoteException;

    void setOnCircleClickListener(@Nullable DelegateCircleClickListener listener) throws RemoteException;

    void setOnPoiClickListener(@Nullable DelegatePointOfInterestClick listener) throws RemoteException;

    void snapshot(SnapshotReadyCallback callback) throws RemoteException;

    /**
     * The second snapshot overload adds a BitmapDescriptor argument that may be null.
     */
    void snapshot(SnapshotReadyCallback callback, @Nullable BitmapDescriptor bitmap) throws RemoteException;

    void setOnCameraMoveStartedListener(@Nullable CameraMoveStartedListener listener) throws RemoteException;

    /**
     * Tile renderer options yield a DelegateTile, a different handle type from the
     * DelegateTileOverlay that addTileOverlay returns.
     */
    DelegateTile addTileOverlayRenderer(TileRendererOptions options) throws RemoteException;

    FocusedBuilding getFocusedBuilding() throws android.os.RemoteException;

    MapCapabilitiesDelegate getMapCapabilities() throws RemoteException;

    /**
     * Unlike the set listener methods, capability listeners go through an add and remove pair, and
     * neither parameter is marked Nullable.
     */
    void addOnMapCapabilitiesChangedListener(OnMapCapabilitiesChangedListener listener) throws RemoteException;

    void removeOnMapCapabilitiesChangedListener(OnMapCapabilitiesChangedListener listener) throws RemoteException;

    void setContentDescription(@Nullable String contentDescription) throws RemoteException;

    /**
     * A third entry point for a cameraUpdate value besides moveCamera and animateCamera, marked
     * NonNull.
     */
    void setCameraUpdate(@NonNull BitmapDescriptor cameraUpdate) throws RemoteException;

    void setOnGroundOverlayClickListener(@Nullable OnGroundOverlayClickListener listener) throws RemoteException;

    void setOnPolylineClickListener(@Nullable OnPolylineClickListener listener) throws RemoteException;

    void setOnMapLoadedCallback(@Nullable OnMapLoadedCallback callback) throws RemoteException;

    /**
     * Camera move, move-canceled, move-started, idle and change listeners each have their own
     * setter, and every one accepts null.
     */
    void setOnCameraMoveListener(@Nullable CameraMoveListener cameraMoveListener) throws RemoteException;

    void setOnCameraMoveCanceledListener(@Nullable CameraMoveCanceledListener cameraMoveCanceledListener) throws RemoteException;

}
