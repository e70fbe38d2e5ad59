/*
 * Checks that objects encoded field by field with ParcelWriter decode through each class's CREATOR
 * into the expected public fields, and that malformed input is refused with
 * SafeParcelReader.ParseException. Hand-encoded cases open an object with beginDefaultHeader,
 * write numbered fields, close it with finishHeader using the start offset that call returned,
 * then rewind to position 0. The zai case instead encodes with the class's own writeToParcel. Each
 * extra parcel from Parcel.obtain is recycled by the test that made it.
 */
package parcel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.Account;
import android.location.Location;
import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.zzq;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.SleepSegmentEvent;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zai;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dynamic.ObjectWrapper;

/** Objects written with ParcelWriter and read back by the Creators of each folder. */
@RunWith(RobolectricTestRunner.class)
public class SafeParcelTest {
    /**
     * JUnit 4 makes a new instance of the class for each test method, so every test gets its own
     * Parcel here, and recycle() releases it after that test.
     */
    private final Parcel parcel = Parcel.obtain();

    @After
    public void recycle() {
        parcel.recycle();
    }

    /** Closes the object and rewinds for reading. */
    private Parcel finish(int start) {
        ParcelWriter.finishHeader(parcel, start);
        // Writing leaves the position after the last field; without this rewind createFromParcel
        // would start reading past the data instead of at the object header.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void markerAndPolygonOptions() {
        LatLng home = new LatLng(52.52, 13.405);
        // A plain Object is enough: ObjectWrapper turns it into a binder here, and the check on
        // marker.icon unwraps it to prove that the very same instance came back.
        Object icon = new Object();
        int start = ParcelWriter.beginDefaultHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 2, home, 0, false);
        ParcelWriter.writeString(parcel, 3, "Home", false);
        ParcelWriter.writeString(parcel, 4, null, true);
        ParcelWriter.writeIBinder(parcel, 5, ObjectWrapper.wrap(icon).asBinder(), false);
        ParcelWriter.writeBoolean(parcel, 8, true);
        ParcelWriter.writeFloatValue(parcel, 15, 2.5f);
        ParcelWriter.writeLongValue(parcel, 40, 99L); // a field this version does not know
        // Field 40 must not make the creator fail, and the fields written before it must still
        // come through.
        MarkerOptions marker = MarkerOptions.CREATOR.createFromParcel(finish(start));
        assertEquals(home, marker.position);
        assertEquals("Home", marker.title);
        assertNull(marker.snippet);
        assertSame(icon, ObjectWrapper.unwrap(marker.icon.getRemoteObject()));
        assertTrue(marker.draggable);
        // A delta of 0 works because 2.5 is exactly representable as a float, so the value
        // survives the round trip bit for bit.
        assertEquals(2.5f, marker.zIndex, 0f);
        // Fields left out keep the creator's defaults.
        assertEquals(1.0f, marker.alpha, 0f);
        assertEquals(0.5f, marker.infoWindowAnchorU, 0f);

        // A second parcel keeps the polygon's object apart from the marker's, which still sits in
        // the field parcel; it is recycled by hand because the @After method only releases the
        // field.
        Parcel p = Parcel.obtain();
        List<LatLng> outline = Arrays.asList(new LatLng(0, 0), new LatLng(0, 1), new LatLng(1, 1));
        List<List<LatLng>> holes = Collections.singletonList(Collections.singletonList(new LatLng(0.5, 0.7)));
        List<PatternItem> pattern = Arrays.asList(new PatternItem(0, 10f), new PatternItem(1, null));
        start = ParcelWriter.beginDefaultHeader(p);
        ParcelWriter.writeParcelableList(p, 2, outline, false);
        // holes is a list of lists of LatLng, not a list of Parcelables, so it goes through
        // writeList rather than writeParcelableList.
        ParcelWriter.writeList(p, 3, holes, false);
        // As an int this hex literal is negative, 4278255360 - 2^32 = -16711936, and using the
        // same literal on both sides keeps the check independent of the sign.
        ParcelWriter.writeIntValue(p, 6, 0xff00ff00);
        ParcelWriter.writeParcelableList(p, 12, pattern, false);
        ParcelWriter.finishHeader(p, start);
        p.setDataPosition(0);
        PolygonOptions polygon = PolygonOptions.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals(outline, polygon.points);
        assertEquals(holes, polygon.holes);
        assertEquals(0xff00ff00, polygon.fillColor);
        assertEquals(pattern, polygon.strokePattern);
    }

    @Test
    public void locationResultAndSleepSegment() {
        Location fix = new Location("gps");
        fix.setLatitude(48.1);
        fix.setLongitude(11.6);
        int start = ParcelWriter.beginDefaultHeader(parcel);
        ParcelWriter.writeParcelableList(parcel, 1, Collections.singletonList(fix), false);
        LocationResult result = LocationResult.CREATOR.createFromParcel(finish(start));
        assertEquals(1, result.locations.size());
        assertEquals(11.6, result.locations.get(0).getLongitude(), 0);

        // An object with no fields at all: assertSame checks identity, so the decoded locations
        // must be the shared LocationResult.h instance itself, not just an equal list.
        Parcel p = Parcel.obtain();
        start = ParcelWriter.beginDefaultHeader(p);
        ParcelWriter.finishHeader(p, start);
        p.setDataPosition(0);
        assertSame(LocationResult.h, LocationResult.CREATOR.createFromParcel(p).locations);
        p.recycle();

        p = Parcel.obtain();
        start = ParcelWriter.beginDefaultHeader(p);
        ParcelWriter.writeLongValue(p, 1, 1000L);
        ParcelWriter.writeLongValue(p, 2, 5000L);
        ParcelWriter.writeIntValue(p, 5, 2);
        ParcelWriter.finishHeader(p, start);
        p.setDataPosition(0);
        SleepSegmentEvent event = SleepSegmentEvent.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals(1000L, event.startTimeMillis);
        assertEquals(5000L, event.endTimeMillis);
        assertEquals(2, event.status);
    }

    @Test
    public void signInRequestAndScopes() {
        // After the round trip only the outer version 1, the account name and the session id 7 are
        // checked; the 2 passed to zat is not asserted.
        zai request = new zai(1, new zat(2, new Account("ann@example.com", "com.example"), 7));
        // Here the object encodes itself, so this checks that zai's writeToParcel and zai.CREATOR
        // agree on the layout.
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        zai back = zai.CREATOR.createFromParcel(parcel);
        assertEquals(1, back.versionCode);
        assertEquals("ann@example.com", back.request.account.name);
        assertEquals(7, back.request.sessionId);

        Parcel p = Parcel.obtain();
        int start = ParcelWriter.beginDefaultHeader(p);
        ParcelWriter.writeStringList(p, 1, Arrays.asList("email", "profile"), false);
        ParcelWriter.writeString(p, 2, "token", false);
        ParcelWriter.finishHeader(p, start);
        p.setDataPosition(0);
        zag granted = zag.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals(Arrays.asList("email", "profile"), granted.values);
        assertEquals("token", granted.token);
    }

    @Test
    public void googleSignInAccount() {
        int start = ParcelWriter.beginDefaultHeader(parcel);
        ParcelWriter.writeIntValue(parcel, 1, 3);
        ParcelWriter.writeString(parcel, 4, "ann@example.com", false);
        ParcelWriter.writeParcelable(parcel, 6, Uri.parse("https://example.com/ann.png"), 0, false);
        ParcelWriter.writeLongValue(parcel, 8, 1700000000L);
        ParcelWriter.writeParcelableList(parcel, 10, Arrays.asList(new Scope("email"), new Scope("openid")), false);
        GoogleSignInAccount account = GoogleSignInAccount.CREATOR.createFromParcel(finish(start));
        assertEquals(3, account.versionCode);
        assertEquals("ann@example.com", account.email);
        assertEquals("example.com", account.photoUrl.getHost());
        assertEquals(1700000000L, account.expirationTime);
        assertEquals(Arrays.asList(new Scope("email"), new Scope("openid")), account.grantedScopes);
    }

    @Test
    public void certificateQuery() {
        int start = ParcelWriter.beginDefaultHeader(parcel);
        ParcelWriter.writeBoolean(parcel, 1, true);
        ParcelWriter.writeString(parcel, 2, "com.seltavio.iot.higoal", false);
        ParcelWriter.writeIntValue(parcel, 3, 21);
        ParcelWriter.writeIntValue(parcel, 4, 34);
        zzq query = zzq.CREATOR.createFromParcel(finish(start));
        assertTrue(query.flag);
        assertEquals("com.seltavio.iot.higoal", query.name);
        assertEquals(21, query.firstValue);
        assertEquals(34, query.secondValue);
    }

    @Test
    public void malformedParcelsAreRefused() {
        // A field whose size does not fit the type read.
        int start = ParcelWriter.beginDefaultHeader(parcel);
        // Field 3 is read as an int, which takes 4 bytes, but a long takes 8, so decoding must
        // stop with the size error below rather than read a wrong value.
        ParcelWriter.writeLongValue(parcel, 3, 21L);
        try {
            zzq.CREATOR.createFromParcel(finish(start));
            fail();
        } catch (SafeParcelReader.ParseException expected) {
            assertTrue(expected.getMessage().startsWith("a field of 8 bytes where 4 belong"));
        }
        // Data that does not open with the object header.
        Parcel p = Parcel.obtain();
        // There is no beginDefaultHeader here, so the first thing read is a plain field rather
        // than the object header the creator expects.
        ParcelWriter.writeIntValue(p, 1, 5);
        p.setDataPosition(0);
        try {
            zzq.CREATOR.createFromParcel(p);
            fail();
        } catch (SafeParcelReader.ParseException expected) {
            assertFalse(expected.getMessage().isEmpty());
        } finally {
            // finally recycles p even when fail() or the assertion throws.
            p.recycle();
        }
    }
}
