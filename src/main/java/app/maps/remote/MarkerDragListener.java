/*
 * Declares three callbacks for a marker drag (start, each step and end), and each receives the e_2
 * marker.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.e_2;

public interface MarkerDragListener extends IInterface
{
    void onMarkerDragStart(e_2 marker) throws RemoteException;

    void onMarkerDrag(e_2 marker) throws RemoteException;

    void onMarkerDragEnd(e_2 marker) throws RemoteException;
}
