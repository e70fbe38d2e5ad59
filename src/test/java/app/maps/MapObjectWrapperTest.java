/*
 * Checks that Marker and Polygon send each call to the delegate they wrap and read results back
 * from it. The tests use MarkerDelegate and DelegatePolygon objects whose fields can be inspected
 * directly. A Proxy delegate that throws RemoteException from every method shows how remote
 * failures reach the caller. Equality of wrappers follows the delegate, so two wrappers over one
 * delegate compare equal.
 */
package app.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.RemoteException;

import com.google.android.gms.internal.maps.DelegatePolygon;
import com.google.android.gms.internal.maps.MarkerDelegate;
import com.google.android.gms.internal.maps.e_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dynamic.ObjectWrapper;

/** Marker and Polygon over delegates kept in memory by the map engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapObjectWrapperTest {

    @Test
    public void markerPassesCallsToItsDelegate() {
        MarkerDelegate delegate = new MarkerDelegate("m0", new MarkerOptions().position(new LatLng(1, 2)).title("Start"));
        Marker marker = new Marker(delegate);
        assertEquals("Start", marker.getTitle());
        marker.setPosition(new LatLng(3, 4));
        assertEquals(new LatLng(3, 4), marker.getPosition());

        // The tag crosses wrapped and comes back as the same object.
        Object tag = new Object();
        marker.setTag(tag);
        assertSame(tag, marker.getTag());

        // The delegate keeps the icon's remote object, not the IconDescriptor, and setting a null
        // icon clears it.
        IconDescriptor icon = new IconDescriptor(ObjectWrapper.wrap("pin"));
        marker.setIcon(icon);
        assertSame(icon.getRemoteObject(), delegate.icon);
        marker.setIcon(null);
        assertNull(delegate.icon);

        marker.showInfoWindow();
        assertTrue(marker.isInfoWindowShown());
        marker.hideInfoWindow();
        assertFalse(marker.isInfoWindowShown());

        // Two wrappers of one delegate are equal; another marker is not.
        assertEquals(marker, new Marker(delegate));
        assertEquals(marker.hashCode(), new Marker(delegate).hashCode());
        // A different delegate, even one with empty options, makes the markers unequal.
        assertNotEquals(marker, new Marker(new MarkerDelegate("m1", new MarkerOptions())));

        marker.remove();
        assertTrue(delegate.removed);
    }

    @Test
    public void markerRulesAndRemoteFailures() {
        // A delegate whose engine is gone fails every call.
        e_2 gone = (e_2) Proxy.newProxyInstance(e_2.class.getClassLoader(), new Class<?>[] {e_2.class},
                (proxy, method, args) -> {
                    throw new RemoteException("engine gone");
                });
        Marker marker = new Marker(gone);
        try {
            marker.setPosition(null); // refused before the delegate is asked
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            marker.getTitle();
            fail();
        } catch (RuntimeRemoteException expected) {
            assertEquals("engine gone", expected.getCause().getMessage());
        }
    }

    @Test
    public void polygonPassesCallsToItsDelegate() {
        List<LatLng> square = Arrays.asList(new LatLng(0, 0), new LatLng(0, 1), new LatLng(1, 1), new LatLng(1, 0));
        DelegatePolygon delegate = new DelegatePolygon("p0", new PolygonOptions(square, null, 2f, 0xff000000,
                0x8000ff00, 0f, true, false, true, 0, null));
        Polygon polygon = new Polygon(delegate);
        assertEquals(square, polygon.getPoints());

        List<List<LatLng>> holes = Collections.singletonList(Arrays.asList(new LatLng(0.4, 0.4), new LatLng(0.6, 0.6),
                new LatLng(0.4, 0.6)));
        polygon.setHoles(holes);
        assertEquals(holes, polygon.getHoles());

        // The stroke pattern comes back through PatternItem.r; no pattern stays null.
        assertNull(polygon.getStrokePattern());
        polygon.setStrokePattern(Arrays.asList(new PatternItem(PatternItem.DASH, 20f), new PatternItem(PatternItem.GAP, 5f)));
        // DASH and GAP items compare equal to items built from the raw types 0 and 2 with the same
        // lengths.
        assertEquals(Arrays.asList(new PatternItem(0, 20f), new PatternItem(2, 5f)), polygon.getStrokePattern());

        polygon.setTag("zone");
        assertEquals("zone", polygon.getTag());
        assertEquals(polygon, new Polygon(delegate));

        try {
            polygon.setPoints(null);
            fail();
        } catch (NullPointerException expected) {
            // The null check runs before the delegate is touched, so the points stay as they were.
            assertEquals("points must not be null.", expected.getMessage());
            assertEquals(square, polygon.getPoints());
        }
        polygon.remove();
        assertTrue(delegate.removed);
    }
}
