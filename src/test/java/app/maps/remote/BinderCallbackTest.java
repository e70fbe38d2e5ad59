/*
 * Exercises Binder stubs by building Parcels by hand and calling transact directly, as a remote
 * caller would. call writes the interface token that each stub checks first, and assertRefused
 * accepts a failure either thrown or written into the reply. The marker click and drag stubs must
 * read the marker binder and reach the overridden callbacks. Unknown codes, wrong tokens and data
 * left after the arguments are turned away. The sign-in test checks that the callbacks adapter
 * reads a result parcel and that SignInServiceProxy writes its calls into a recording BinderStub.
 */
package app.maps.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.BadParcelableException;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.maps.MarkerDelegate;
import com.google.android.gms.internal.maps.e_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.signin.internal.zak;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.signin.SignInCallbacksAdapter;
import app.signin.SignInServiceProxy;
import binder.BinderStub;
import parcel.util.ParcelWriter;

/** Calls sent through Binder.transact reach the callbacks of the stubs; the proxy writes the calls. */
@RunWith(RobolectricTestRunner.class)
public class BinderCallbackTest {

    private static Parcel call(String descriptor) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** The failure comes back either thrown or, as from another process, written into the reply. */
    private static void assertRefused(IBinder stub, Parcel data, Class<? extends RuntimeException> type) throws Exception {
        Parcel reply = Parcel.obtain();
        try {
            // A failure thrown inside transact is caught below; if transact returns, readException
            // rethrows a failure written into the reply.
            stub.transact(1, data, reply, 0);
            reply.readException();
            // fail throws an AssertionError, which the catch does not take, so a call that
            // succeeds fails the test.
            fail();
        } catch (RuntimeException expected) {
            // The exact class must match, so a subclass of the expected type does not pass.
            assertEquals(type, expected.getClass());
        }
    }

    @Test
    public void markerCallbacksReachTheListeners() throws Exception {
        List<String> seen = new ArrayList<>();
        MarkerClickListenerStub click = new MarkerClickListenerStub() {
            @Override
            public boolean onMarkerClick(e_2 marker) throws android.os.RemoteException {
                seen.add("click " + marker.r());
                return marker.g0();
            }
        };
        MarkerDragListenerStub drag = new MarkerDragListenerStub() {
            @Override public void onMarkerDragStart(e_2 m) { seen.add("start"); }
            @Override public void onMarkerDrag(e_2 m) { seen.add("drag"); }
            @Override public void onMarkerDragEnd(e_2 m) { seen.add("end"); }
        };
        MarkerDelegate marker = new MarkerDelegate("m1", new MarkerOptions().position(new LatLng(1, 2)).title("Gate"));
        marker.d0(true);

        Parcel data = call("com.google.android.gms.maps.internal.IOnMarkerClickListener");
        // The marker goes across as a strong binder, which is how the listener reads its argument.
        data.writeStrongBinder(marker);
        Parcel reply = Parcel.obtain();
        assertTrue(click.transact(1, data, reply, 0));
        // Rewinds the reply to read the exception header first and then the boolean result, which
        // is written as an int, 1 for true.
        reply.setDataPosition(0);
        reply.readException();
        assertEquals(1, reply.readInt());

        // Codes 1 to 3 reach start, drag and end in that order, as the seen list confirms.
        for (int code = 1; code <= 3; code++) {
            data = call("com.google.android.gms.maps.internal.IOnMarkerDragListener");
            data.writeStrongBinder(marker);
            // Each code gets a new data parcel, because the stub consumes the one it is given.
            assertTrue(drag.transact(code, data, Parcel.obtain(), 0));
        }
        assertEquals(List.of("click Gate", "start", "drag", "end"), seen);

        // An unknown code is not handled; a call for another interface and data left over after the
        // arguments are refused.
        assertFalse(click.transact(2, call("com.google.android.gms.maps.internal.IOnMarkerClickListener"), Parcel.obtain(), 0));
        data = call("com.google.android.gms.maps.internal.IOnMarkerDragListener");
        data.writeStrongBinder(marker);
        // A drag-listener token sent to the click stub is refused as a SecurityException.
        assertRefused(click, data, SecurityException.class);
        data = call("com.google.android.gms.maps.internal.IOnMarkerClickListener");
        data.writeStrongBinder(marker);
        data.writeInt(5);
        // The extra int after the marker makes the stub refuse the call after reading its
        // arguments.
        assertRefused(click, data, BadParcelableException.class);
        // Neither refused call reached onMarkerClick, so only the first click was recorded.
        assertEquals(1, seen.stream().filter(s -> s.startsWith("click")).count());
    }

    @Test
    public void signInResultAndServiceCalls() throws Exception {
        zak[] received = new zak[1];
        SignInCallbacksAdapter callbacks = new SignInCallbacksAdapter() {
            @Override
            public void onSignInResult(zak result) {
                received[0] = result;
            }
        };
        Parcel data = call("com.google.android.gms.signin.internal.ISignInCallbacks");
        // The 1 says that a result follows; the result is a header-framed parcelable with field 1
        // set to 4.
        data.writeInt(1);
        int start = ParcelWriter.beginDefaultHeader(data);
        ParcelWriter.writeIntValue(data, 1, 4);
        // Closes the header opened above, so the reader knows where the result ends.
        ParcelWriter.finishHeader(data, start);
        assertTrue(callbacks.transact(8, data, Parcel.obtain(), 0));
        assertEquals(4, received[0].versionCode);
        // The connection result is not written, so it stays null.
        assertNull(received[0].connectionResult);

        // The service proxy writes mode and sign-in calls for the service it was given.
        List<String> calls = new ArrayList<>();
        BinderStub service = new BinderStub("com.google.android.gms.signin.internal.ISignInService") {
            @Override
            public boolean dispatchTransaction(int code, Parcel in, Parcel reply, int flags) {
                StringBuilder call = new StringBuilder().append(code);
                // Code 9 carries a binder and an int before the final int, and every code ends
                // with one int.
                if (code == 9) {
                    call.append(':').append(in.readStrongBinder() == null ? "-" : "b");
                    call.append(':').append(in.readInt());
                }
                call.append(':').append(in.readInt());
                calls.add(call.toString());
                // Writing no exception lets the proxy read a clean reply after each call.
                reply.writeNoException();
                return true;
            }
        };
        SignInServiceProxy proxy = new SignInServiceProxy(service);
        assertSame(service, proxy.asBinder());
        proxy.setMode(2);
        proxy.startSignIn(null, 17, true);
        // setMode(2) is recorded as code 7 with 2; startSignIn is code 9 with no binder, then 17,
        // then 1 for true.
        assertEquals(List.of("7:2", "9:-:17:1"), calls);
    }
}
