/*
 * Wraps a remote marker delegate held in one final field and turns each property read, property
 * write and action into a single call on it. Every method has the same shape: it forwards the
 * arguments, returns the delegate's answer, and rethrows any RemoteException as the unchecked
 * RuntimeRemoteException, so callers need no checked handling. Only setPosition checks its input
 * here. Tags are wrapped and unwrapped through ObjectWrapper, and identity (equals, hashCode) is
 * decided by the delegate, not by this object.
 */
package app.maps;

import android.os.RemoteException;

import com.google.android.gms.internal.maps.e_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import util.Preconditions;
import dynamic.IObjectWrapper;
import dynamic.ObjectWrapper;

public class Marker {
    /**
     * Public and final: it is set once in the constructor, and equals reads it on the other
     * instance, so two Markers compare through their delegates.
     */
    public final e_2 delegate;

    /**
     * Like every method here, the remote call sits inside try, so a RemoteException from the other
     * side surfaces as RuntimeRemoteException with the original as its cause.
     */
    public void setZIndex(float zIndex) {
        try {
            this.delegate.R(zIndex);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Removal is one forwarded call. No state in this wrapper changes, so the object still holds
     * its delegate afterwards.
     */
    public void remove() {
        try {
            this.delegate.u0();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public float getZIndex() {
        try {
            return this.delegate.a();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public String getId() {
        try {
            return this.delegate.t();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public LatLng getPosition() {
        try {
            return this.delegate.j();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public float getRotation() {
        try {
            return this.delegate.b();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Nullable
    public String getSnippet() {
        try {
            return this.delegate.q();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Anything that is not a Marker, null included, returns false with no remote call. Otherwise
     * the delegate compares itself with the other marker's delegate, so equality itself can throw
     * RuntimeRemoteException.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (!(other instanceof Marker)) {
            return false;
        } else {
            try {
                return this.delegate.o4(((Marker)other).delegate);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }

    /**
     * Reads the wrapper that setTag stored on the delegate and unwraps it with
     * ObjectWrapper.unwrap.
     */
    @Nullable
    public Object getTag() {
        try {
            return ObjectWrapper.unwrap(this.delegate.f());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Nullable
    public String getTitle() {
        try {
            return this.delegate.r();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public float getAlpha() {
        try {
            return this.delegate.c();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * The hash comes from the delegate, as equals does. Both must stay delegate-based, or Markers
     * in hash collections will stop matching.
     */
    @Override
    public int hashCode() {
        try {
            return this.delegate.e();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Showing and hiding are separate calls. isInfoWindowShown asks the delegate for the resulting
     * state; nothing is tracked in this wrapper.
     */
    public void showInfoWindow() {
        try {
            this.delegate.s();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isInfoWindowShown() {
        try {
            return this.delegate.N();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isDraggable() {
        try {
            return this.delegate.g0();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isFlat() {
        try {
            return this.delegate.u4();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isVisible() {
        try {
            return this.delegate.B5();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void hideInfoWindow() {
        try {
            this.delegate.v();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setRotation(float rotation) {
        try {
            this.delegate.Z4(rotation);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * u and v are passed unchanged as a pair; no range check is done here.
     */
    public void setAnchor(float u, float v) {
        try {
            this.delegate.P0(u, v);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setDraggable(boolean draggable) {
        try {
            this.delegate.d0(draggable);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setFlat(boolean flat) {
        try {
            this.delegate.w4(flat);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * A null icon is forwarded as null. Otherwise the delegate receives the remote object from
     * getRemoteObject, not the IconDescriptor itself.
     */
    public void setIcon(@Nullable IconDescriptor icon) {
        try {
            if (icon == null) {
                this.delegate.n1(null);
            } else {
                IObjectWrapper descriptor = icon.getRemoteObject();
                this.delegate.n1(descriptor);
            }

        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setInfoWindowAnchor(float u, float v) {
        try {
            this.delegate.u1(u, v);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setPosition(@NonNull LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        } else {
            try {
                this.delegate.I2(position);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }

    public void setAlpha(float alpha) {
        try {
            this.delegate.D(alpha);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setTitle(@Nullable String title) {
        try {
            this.delegate.F1(title);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * null is wrapped like any other value, so clearing a tag still goes through
     * ObjectWrapper.wrap.
     */
    public void setTag(@Nullable Object tag) {
        try {
            this.delegate.t0(ObjectWrapper.wrap(tag));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setSnippet(@Nullable String snippet) {
        try {
            this.delegate.K0(snippet);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setVisible(boolean visible) {
        try {
            this.delegate.E1(visible);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * The delegate is passed through Preconditions.checkNotNull and the result is stored. Nothing
     * else is set up, so a Marker is ready to use as soon as it is built.
     */
    public Marker(e_2 delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }
}
