/*
 * Remote interface for a map hosted in a fragment. Lifecycle calls are forwarded to it,
 * getMapDelegate returns the MapDelegate directly, and getMapAsync delivers the map through a
 * callback. View-related arguments such as the inflater, container and activity travel as
 * BitmapDescriptor values rather than Android types, and onCreateView returns its result the same
 * way.
 */
package app.maps.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import javax.annotation.Nullable;

import androidx.annotation.NonNull;
import dynamic.BitmapDescriptor;

public abstract interface MapFragmentDelegate extends android.os.IInterface
{

	public abstract void onCreate(@NonNull Bundle bundle)
			throws android.os.RemoteException;

	@NonNull
	public abstract MapDelegate getMapDelegate() throws android.os.RemoteException;

	public abstract void getMapAsync(MapReadyCallback onMapReadyCallback)
			throws android.os.RemoteException;

	@NonNull
	public abstract BitmapDescriptor onCreateView(@NonNull BitmapDescriptor inflater, @NonNull BitmapDescriptor container, @NonNull Bundle savedInstanceState) throws RemoteException;

	public abstract void onInflate(@NonNull BitmapDescriptor activity, @Nullable GoogleMapOptions options, @NonNull Bundle savedInstanceState) throws RemoteException;

	public abstract void onStart() throws RemoteException;

	public abstract void onEnterAmbient(@NonNull Bundle bundle) throws RemoteException;

	public abstract void onExitAmbient() throws RemoteException;

	public abstract void onStop() throws RemoteException;

	/**
	 * Reports readiness as a direct boolean instead of through a callback.
	 */
	public abstract boolean isReady() throws RemoteException;

	public abstract void onResume() throws RemoteException;

	public abstract void onSaveInstanceState(@NonNull Bundle outState) throws RemoteException;

	public abstract void onPause() throws RemoteException;

	public abstract void onDestroy() throws RemoteException;

	/**
	 * Kept apart from onDestroy, matching the fragment split between tearing down the view and
	 * tearing down the instance.
	 */
	public abstract void onDestroyView() throws RemoteException;

	public abstract void onLowMemory() throws RemoteException;
}
