/*
 * Wraps a remote polygon delegate and maps each getter, setter and remove onto one delegate call,
 * rethrowing RemoteException as the unchecked RuntimeRemoteException. Nothing is cached locally,
 * so every read reflects the delegate's current state. Tags and stroke patterns are converted on
 * the way in or out (ObjectWrapper, PatternItem.r), and the delegate decides equality and hashing.
 */
package app.maps;

import android.os.RemoteException;

import com.google.android.gms.internal.maps.h_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import util.Preconditions;
import dynamic.ObjectWrapper;

public final class Polygon {
    /**
     * Public and final so that equals can read another Polygon's delegate; the constructor sets it
     * once, after Preconditions.checkNotNull.
     */
    public final h_2 delegate;

    public Polygon(h_2 delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    public int getFillColor() {
        try {
            return delegate.c();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public List<List<LatLng>> getHoles() {
        try {
            return delegate.q();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public String getId() {
        try {
            return delegate.t();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public List<LatLng> getPoints() {
        try {
            return delegate.r();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public int getStrokeColor() {
        try {
            return delegate.e();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Arguments that are not a Polygon, null included, are rejected locally. Otherwise the
     * delegate compares itself with the other polygon's delegate, so this call can throw
     * RuntimeRemoteException.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (!(other instanceof Polygon)) {
            return false;
        } else {
            try {
                return delegate.n4(((Polygon) other).delegate);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }

    public int getStrokeJointType() {
        try {
            return delegate.g();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * The delegate's raw result passes through PatternItem.r before it is returned; the annotation
     * allows a null result.
     */
    @Nullable
    public List<PatternItem> getStrokePattern() {
        try {
            return PatternItem.r(delegate.s());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public float getStrokeWidth() {
        try {
            return delegate.a();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * The hash comes from the delegate, as equals does; changing one without the other breaks
     * HashMap and HashSet lookups.
     */
    @Override
    public int hashCode() {
        try {
            return delegate.f();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Reads the wrapper stored through setTag and unwraps it with ObjectWrapper.unwrap.
     */
    @Nullable
    public Object getTag() {
        try {
            return ObjectWrapper.unwrap(delegate.j());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public float getZIndex() {
        try {
            return delegate.b();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isClickable() {
        try {
            return delegate.x3();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isGeodesic() {
        try {
            return delegate.u0();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isVisible() {
        try {
            return delegate.x0();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Forwards the removal; the wrapper keeps its delegate reference afterwards.
     */
    public void remove() {
        try {
            delegate.v();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setClickable(boolean clickable) {
        try {
            delegate.H(clickable);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setStrokeJointType(int strokeJointType) {
        try {
            delegate.I(strokeJointType);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setVisible(boolean visible) {
        try {
            delegate.d0(visible);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Unlike setPoints, holes get no local null check and go straight to the delegate.
     */
    public void setHoles(@NonNull List<? extends List<LatLng>> holes) {
        try {
            delegate.p3(holes);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * The null check sits inside the try but is not a remote call; only the delegate call can
     * raise the RemoteException caught below.
     */
    public void setPoints(@NonNull List<LatLng> points) {
        try {
            Preconditions.checkNotNull(points, "points must not be null.");
            delegate.Q(points);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setStrokeColor(int color) {
        try {
            delegate.z0(color);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Colors are plain ints forwarded unchanged; this wrapper does not validate them.
     */
    public void setFillColor(int fillColor) {
        try {
            delegate.L1(fillColor);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * A null pattern is passed to the delegate as it is, with no local check.
     */
    public void setStrokePattern(@Nullable List<PatternItem> pattern) {
        try {
            delegate.e0(pattern);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setStrokeWidth(float width) {
        try {
            delegate.D(width);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Wraps the tag, null included, with ObjectWrapper.wrap before handing it to the delegate;
     * getTag reverses this with unwrap.
     */
    public void setTag(@Nullable Object tag) {
        try {
            delegate.d3(ObjectWrapper.wrap(tag));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setGeodesic(boolean geodesic) {
        try {
            delegate.e2(geodesic);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * The float is passed unchanged; no range check is done in this wrapper.
     */
    public void setZIndex(float zIndex) {
        try {
            delegate.m5(zIndex);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
