/*
 * A callback interface for a marker click that returns a boolean and can throw RemoteException.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.e_2;

public interface MarkerClickListener extends IInterface
{
    boolean onMarkerClick(e_2 marker) throws RemoteException;
}
