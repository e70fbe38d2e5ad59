/*
 * A binder callback with one boolean method that may throw RemoteException.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface MyLocationButtonClickListener extends IInterface {
    boolean onMyLocationButtonClick() throws RemoteException;
}
