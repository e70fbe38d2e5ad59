/*
 * Offers two callbacks for a snapshot: one takes a Bitmap directly and one takes the snapshot
 * wrapped in an ObjectWrapper.
 */
package app.maps.remote;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

import wrapper.ObjectWrapper;

public interface SnapshotReadyCallback extends IInterface {
    void onSnapshotReady(Bitmap snapshot) throws RemoteException;

    void onSnapshotReadyWrapped(ObjectWrapper snapshot) throws RemoteException;
}
