/*
 * Thin wrapper over a remote delegate that exposes removal, id, title, and equality and hashing
 * decided by the delegate. Each call forwards to the delegate and rethrows RemoteException as the
 * unchecked RuntimeRemoteException.
 */
package app.maps;

import android.os.RemoteException;

import com.google.android.gms.internal.maps.x0_2;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import util.Preconditions;

public final class MarkerHandle {
    public final x0_2 delegate;

    public MarkerHandle(x0_2 delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    public void remove() {
        try {
            delegate.e();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public String getId() {
        try {
            return delegate.b();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public String getTitle() {
        try {
            return delegate.c();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Arguments that are not a MarkerHandle, null included, return false locally. Otherwise the
     * delegate compares itself with the other handle's delegate field.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (!(other instanceof MarkerHandle)) {
            return false;
        } else {
            try {
                return this.delegate.E3(((MarkerHandle)other).delegate);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

    }

    /**
     * The hash comes from the same delegate that decides equals, which keeps the two consistent
     * for hash-based collections.
     */
    @Override
    public int hashCode() {
        try {
            return this.delegate.a();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
