/*
 * Exercises the data buffer classes over a Play services DataHolder under Robolectric. Rows are
 * written straight into two CursorWindows and a holder is built from them. Small buffer subclasses
 * then read typed columns, group rows by a marker column, freeze rows into strings and report
 * paging tokens from the holder's metadata. One test reads a holder back from a parcel written
 * field by field, and one checks how change events reach the registered listeners.
 */
package app.data.buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.data.DataHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import parcel.util.ParcelWriter;

/** Buffers of rows over a DataHolder whose rows lie in two CursorWindows. */
@RunWith(RobolectricTestRunner.class)
public class DataBufferTest {
    private static final String[] COLUMNS = {"room", "name", "level", "on"};

    /** Rows (room, name, level, on); the first three go into one window, the rest into a second. */
    private static CursorWindow[] windows(Object[]... rows) {
        // Rows 0 to 2 go into window a and later rows into window b. Each row is allocated first,
        // and its index is read back as the window's last row.
        CursorWindow[] windows = {new CursorWindow("a"), new CursorWindow("b")};
        for (int i = 0; i < rows.length; i++) {
            CursorWindow w = windows[i < 3 ? 0 : 1];
            w.setNumColumns(COLUMNS.length);
            w.allocRow();
            int r = w.getNumRows() - 1;
            // Only the room column may be null, and it is written with putNull. The name is always
            // cast to String, while level and the on flag are stored as longs, with on stored as 1
            // or 0.
            if (rows[i][0] != null) {
                w.putString((String) rows[i][0], r, 0);
            } else {
                w.putNull(r, 0);
            }
            w.putString((String) rows[i][1], r, 1);
            w.putLong((Integer) rows[i][2], r, 2);
            w.putLong((Boolean) rows[i][3] ? 1 : 0, r, 3);
        }
        return windows;
    }

    private static DataHolder holder(Bundle metadata, Object[]... rows) {
        // The holder gets version 1, the column names, the windows, status 0 and the metadata. It
        // is handed out only after G() has been called on it.
        DataHolder holder = new DataHolder(1, COLUMNS, windows(rows), 0, metadata);
        holder.G();
        return holder;
    }

    /**
     * Five lights in three rooms: two in the hall, one in the kitchen and two on the porch. The
     * two porch rows are the two rows in window b.
     */
    private static final Object[][] LIGHTS = {
        {"hall", "lamp", 10, true}, {"hall", "spot", 20, false}, {"kitchen", "strip", 30, true},
        {"porch", "door", 40, false}, {"porch", "path", 50, true},
    };

    /**
     * A row reference whose frozen form is name=level, for example lamp=10.
     */
    static final class Light extends DataBufferRef implements Freezable<String> {
        Light(DataHolder holder, int row) {
            super(holder, row);
        }

        @Override
        public String freeze() {
            return getString("name") + "=" + getInteger("level");
        }
    }

    static final class Lights extends AbstractDataBuffer<Light> {
        Lights(DataHolder holder) {
            super(holder);
        }

        @Override
        public Light get(int index) {
            // Each call makes a new reference for the row. Two references to the same row still
            // compare equal and share a hash code, as the first test checks.
            return new Light(dataHolder, index);
        }
    }

    /** Rows grouped by room; an item is (first row, row count). */
    static final class Rooms extends IndexedDataBuffer<int[]> {
        Rooms(DataHolder holder) {
            super(holder);
        }

        /**
         * Takes the first row of a group and the number of rows that share its marker value.
         */
        @Override
        public int[] buildItem(int row, int count) {
            return new int[] {row, count};
        }

        @Override
        public String getMarkerColumn() {
            return "room";
        }
    }

    @Test
    public void rowsAcrossWindowsWithTypedColumns() {
        Bundle metadata = new Bundle();
        // NEXT_PAGE_TOKEN in the metadata makes hasNextPage true. With no PREV_PAGE_TOKEN,
        // hasPrevPage stays false.
        metadata.putString(DataBufferUtils.NEXT_PAGE_TOKEN, "p2");
        Lights lights = new Lights(holder(metadata, LIGHTS));
        assertEquals(5, lights.getCount());
        assertTrue(DataBufferUtils.hasNextPage(lights));
        assertFalse(DataBufferUtils.hasPrevPage(lights));

        List<String> names = new ArrayList<>();
        for (Light light : lights) {
            names.add(light.getString("name"));
        }
        assertEquals(Arrays.asList("lamp", "spot", "strip", "door", "path"), names);

        Light porch = lights.get(4);
        // Row 4 is the second row of window b, so windowRow is 1. The reference keeps the row's
        // index inside its window, not in the whole holder.
        assertEquals(1, porch.windowRow);
        // The level is stored as a long and reads back both as the long 50 and as the double 50.0.
        // The on flag, stored as 1 or 0, reads back as a boolean.
        assertEquals(50L, porch.getLong("level"));
        assertTrue(porch.getBoolean("on"));
        assertFalse(lights.get(3).getBoolean("on"));
        assertEquals(50.0, porch.getDouble("level"), 0);
        assertTrue(porch.hasColumn("room") && !porch.hasColumn("colour"));
        assertEquals(porch, lights.get(4));
        assertEquals(porch.hashCode(), lights.get(4).hashCode());

        // The movable iterator hands out one reference, moved to each row in turn.
        Iterator<Light> moving = lights.movableIterator();
        Light first = moving.next();
        // Because the same object is moved on, first, kept from the first step, now reads the
        // second row, spot.
        assertSame(first, moving.next());
        assertEquals("spot", first.getString("name"));

        // getAll freezes every row into a list and closes the buffer. After that, references such
        // as porch are no longer valid, and reading a column throws IllegalArgumentException.
        assertEquals(Arrays.asList("lamp=10", "spot=20", "strip=30", "door=40", "path=50"), DataBufferUtils.getAll(lights));
        assertTrue(lights.isClosed());
        assertFalse(porch.isDataValid());
        try {
            porch.getString("name");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void rowsGroupedByMarkerColumn() {
        Rooms rooms = new Rooms(holder(null, LIGHTS));
        // Grouping by room gives three items: hall at rows 0 and 1, kitchen at row 2, and porch at
        // rows 3 and 4. Index 3 is past the end and throws IllegalArgumentException.
        assertEquals(3, rooms.getCount());
        assertArrayEquals(new int[] {0, 2}, rooms.get(0));
        assertArrayEquals(new int[] {2, 1}, rooms.get(1));
        assertArrayEquals(new int[] {3, 2}, rooms.get(2));
        try {
            rooms.get(3);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // A row without a room cannot be grouped.
        Rooms broken = new Rooms(holder(null, LIGHTS[0], new Object[] {null, "x", 1, true}));
        try {
            broken.getCount();
            fail();
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().startsWith("Missing value for markerColumn: room, at row: 1"));
        }
    }

    /** CursorWindow's own parcel form is native and not run here, so the holder travels without rows. */
    @Test
    public void holderReadBackFromAParcel() {
        Bundle metadata = new Bundle();
        metadata.putString(DataBufferUtils.PREV_PAGE_TOKEN, "p0");
        Parcel parcel = Parcel.obtain();
        // The parcel is written by hand in the field-numbered form that DataHolder.CREATOR reads:
        // field 1 holds the columns, 2 the windows (none here), 3 status code 7, 4 the metadata,
        // and 1000 version 1. The header is finished before the read position goes back to 0.
        int start = ParcelWriter.beginDefaultHeader(parcel);
        ParcelWriter.writeStringArray(parcel, 1, COLUMNS, false);
        ParcelWriter.writeParcelableArray(parcel, 2, new CursorWindow[0], 0, false);
        ParcelWriter.writeIntValue(parcel, 3, 7);
        ParcelWriter.writeBundle(parcel, 4, metadata, false);
        ParcelWriter.writeIntValue(parcel, 1000, 1);
        ParcelWriter.finishHeader(parcel, start);
        parcel.setDataPosition(0);
        DataHolder holder = DataHolder.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(7, holder.statusCode);
        assertEquals(1, holder.version);
        // Column names arrive even with no rows, so hasColumn is true while the buffer counts 0
        // rows and hasData is false. The PREV_PAGE_TOKEN makes hasPrevPage true.
        assertTrue(holder.hasColumn("level"));
        Lights lights = new Lights(holder);
        assertTrue(DataBufferUtils.hasPrevPage(lights));
        assertEquals(0, lights.getCount());
        assertFalse(DataBufferUtils.hasData(lights));
    }

    @Test
    public void changeEventsFanOutToRegisteredListeners() {
        List<String> events = new ArrayList<>();
        DataChangeObservable observable = new DataChangeObservable();
        DataChangeListener a = recorder("a", events);
        DataChangeListener b = recorder("b", events);
        observable.registerObserver(a);
        observable.registerObserver(b);
        // Registering a twice does not double its events: it records one insert, not two.
        observable.registerObserver(a);
        observable.onItemRangeInserted(2, 3);
        // After b is unregistered, only a hears the move. The events are sorted before comparing,
        // so the order in which listeners are called does not matter.
        observable.unregisterObserver(b);
        observable.onItemRangeMoved(1, 4, 1);
        events.sort(null);
        assertEquals(Arrays.asList("a inserted 2+3", "a moved 1>4", "b inserted 2+3"), events);
        // clear removes every observer, after which hasObservers is false.
        observable.clear();
        assertFalse(observable.hasObservers());
    }

    /**
     * Records each event as text that begins with the listener's name, for example "a inserted
     * 2+3".
     */
    private static DataChangeListener recorder(String name, List<String> events) {
        return new DataChangeListener() {
            @Override public void onItemRangeChanged(int start, int count) { events.add(name + " changed"); }
            @Override public void onItemRangeInserted(int start, int count) { events.add(name + " inserted " + start + "+" + count); }
            @Override public void onItemRangeMoved(int from, int to, int count) { events.add(name + " moved " + from + ">" + to); }
            @Override public void onItemRangeRemoved(int start, int count) { events.add(name + " removed"); }
            @Override public void onChanged() { events.add(name + " changed all"); }
        };
    }
}
