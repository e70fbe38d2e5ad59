// Stand-in: the Play Services DataHolder, a table of named columns whose rows lie in one or more CursorWindows
// (in order); row numbers run across the windows. Read from a parcel by app.data.buffer.DataHolderCreator.
package com.google.android.gms.common.data;

import android.database.CharArrayBuffer;
import android.database.CursorIndexOutOfBoundsException;
import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

import app.data.buffer.DataHolderCreator;

/**
 * Unlike Play Services' DataHolder, which is Parcelable, this stub implements only Closeable, so
 * it can be read through CREATOR but never written to a parcel.
 */
public final class DataHolder implements Closeable {
    public static final Parcelable.Creator<DataHolder> CREATOR = new DataHolderCreator();

    public final int version;
    public final String[] columns;
    public final CursorWindow[] windows;
    public final int statusCode;
    public final Bundle metadata;
    private final Map<String, Integer> columnIndex = new HashMap<>();
    private int[] windowStarts;
    private int rowCount;
    private boolean closed;

    public DataHolder(int version, String[] columns, CursorWindow[] windows, int statusCode, Bundle metadata) {
        this.version = version;
        this.columns = columns;
        this.windows = windows;
        this.statusCode = statusCode;
        this.metadata = metadata;
    }

    /** Indexes the columns and numbers the rows across the windows; each window starts where the last ended. */
    public void G() {
        columnIndex.clear();
        for (int i = 0; i < columns.length; i++) {
            columnIndex.put(columns[i], i);
        }
        windowStarts = new int[windows.length];
        int total = 0;
        for (int i = 0; i < windows.length; i++) {
            windowStarts[i] = total;
            windows[i].setStartPosition(total);
            total += windows[i].getNumRows();
        }
        rowCount = total;
    }

    public Bundle getMetadata() {
        return metadata;
    }

    public int getCount() {
        return rowCount;
    }

    public boolean isClosed() {
        synchronized (this) {
            return closed;
        }
    }

    @Override
    public void close() {
        synchronized (this) {
            if (!closed) {
                closed = true;
                for (CursorWindow window : windows) {
                    window.close();
                }
            }
        }
    }

    public int getWindowIndex(int row) {
        if (row < 0 || row >= rowCount) {
            throw new IllegalStateException("Row " + row + " is out of range 0.." + (rowCount - 1));
        }
        int index = 0;
        while (index + 1 < windowStarts.length && row >= windowStarts[index + 1]) {
            index++;
        }
        return index;
    }

    public boolean hasColumn(String column) {
        return columnIndex.containsKey(column);
    }

    private int check(String column, int row) {
        Integer index = columnIndex.get(column);
        if (index == null) {
            throw new IllegalArgumentException("the holder has no column " + column);
        }
        if (isClosed()) {
            throw new IllegalArgumentException("the holder is closed");
        }
        if (row < 0 || row >= rowCount) {
            throw new CursorIndexOutOfBoundsException(row, rowCount);
        }
        return index;
    }

    public String getString(String column, int row, int window) {
        return windows[window].getString(row, check(column, row));
    }

    public int getInteger(String column, int row, int window) {
        return windows[window].getInt(row, check(column, row));
    }

    public long getLong(String column, int row, int window) {
        return windows[window].getLong(row, check(column, row));
    }

    public byte[] getByteArray(String column, int row, int window) {
        return windows[window].getBlob(row, check(column, row));
    }

    /** Boolean column: stored as an integer, true when 1. */
    public boolean t(String column, int row, int window) {
        return windows[window].getLong(row, check(column, row)) == 1L;
    }

    public double D(String column, int row, int window) {
        return windows[window].getDouble(row, check(column, row));
    }

    public float E(String column, int row, int window) {
        return windows[window].getFloat(row, check(column, row));
    }

    public boolean C(String column, int row, int window) {
        return windows[window].isNull(row, check(column, row));
    }

    public void F(String column, int row, int window, CharArrayBuffer buffer) {
        windows[window].copyStringToBuffer(row, check(column, row), buffer);
    }
}
