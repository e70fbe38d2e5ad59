/*
 * Holds a delegate passed through Preconditions.checkNotNull and exposes one query, isVisible. It
 * forwards to the delegate and rethrows any RemoteException as RuntimeRemoteException.
 */
package app.maps;

import android.os.RemoteException;

import com.google.android.gms.internal.maps.b_2;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import util.Preconditions;

public final class OverlayHandle {
    public final b_2 delegate;

    public OverlayHandle(b_2 delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    public boolean isVisible() {
        try {
            return delegate.a();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
