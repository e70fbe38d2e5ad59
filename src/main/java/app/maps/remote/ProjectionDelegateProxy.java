/*
 * Implements ProjectionDelegate by sending each call through the binder given to the constructor.
 * Each method takes a parcel from r0(), writes its arguments, calls T with a fixed code (1
 * fromScreenLocation, 2 toScreenLocation, 3 getVisibleRegion, 4 toScreenLocationWithZoom), reads
 * the result from the returned parcel and recycles that parcel.
 */
package app.maps.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.a_2;
import com.google.android.gms.internal.maps.c0_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

import wrapper.ObjectWrapper;

public final class ProjectionDelegateProxy extends a_2 implements ProjectionDelegate
{
    public ProjectionDelegateProxy(IBinder proxy)
    {
        super(proxy, "com.google.android.gms.maps.internal.IProjectionDelegate");
    }

    @Override
    public final ObjectWrapper toScreenLocationWithZoom(final LatLng location, final float zoom) throws RemoteException
    {
        Parcel proxy = r0();
        c0_2.d(proxy, location);
        // The zoom float is written after the LatLng, so for code 4 the parcel carries the
        // location first and the zoom second.
        proxy.writeFloat(zoom);
        Parcel output = T(4, proxy);
        // The result is read before recycle, because the returned parcel must not be used
        // afterwards. The binder becomes an ObjectWrapper through ObjectWrapper.Stub.asInterface.
        ObjectWrapper point = ObjectWrapper.Stub.asInterface(output.readStrongBinder());
        output.recycle();
        return point;
    }

    @Override
    public final ObjectWrapper toScreenLocation(final LatLng location) throws RemoteException
    {
        Parcel proxy = r0();
        c0_2.d(proxy, location);
        Parcel output = T(2, proxy);
        ObjectWrapper point = ObjectWrapper.Stub.asInterface(output.readStrongBinder());
        output.recycle();
        return point;
    }

    @Override
    public final VisibleRegion getVisibleRegion() throws RemoteException
    {
        // No arguments are written, so the parcel from r0() goes straight to code 3.
        Parcel output = T(3, r0());
        VisibleRegion region = (VisibleRegion) c0_2.a(output, VisibleRegion.CREATOR);
        output.recycle();
        return region;
    }

    @Override
    public final LatLng fromScreenLocation(final ObjectWrapper point) throws RemoteException
    {
        Parcel proxy = r0();
        c0_2.e(proxy, point);
        Parcel output = T(1, proxy);
        // The reply is read with LatLng.CREATOR and cast, and the value is kept before the parcel
        // is recycled.
        LatLng location = (LatLng) c0_2.a(output, LatLng.CREATOR);
        output.recycle();
        return location;
    }
}
