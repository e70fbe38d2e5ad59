/*
 * Base for row views into a DataHolder: each instance points at one row, keeps both the row index
 * and that row's window index, and reads typed column values for that row from the holder.
 * setPosition is the one place where both indices are set, which lets a single instance move from
 * row to row, as MovableDataBufferIterator does.
 */
package app.data.buffer;

import android.database.CharArrayBuffer;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.data.DataHolder;

import util.LightPageIds;
import util.Preconditions;

import androidx.annotation.Keep;

@Keep
public abstract class DataBufferRef {
    @NonNull
    @Keep
    public final DataHolder dataHolder;
    @Keep
    public int dataRow;

    /**
     * Window index that matches dataRow, cached by setPosition; assigning dataRow directly leaves
     * it stale, so later reads pass a mismatched pair to the holder.
     */
    public int windowRow;

    @Keep
    public DataBufferRef(@NonNull DataHolder dataHolder, int row) {
        this.dataHolder = Preconditions.checkNotNull(dataHolder);
        // Because it goes through setPosition, the constructor rejects a row outside the holder's
        // range and also fills windowRow.
        setPosition(row);
    }

    @Keep
    public void copyStringToBuffer(@NonNull String column, @NonNull CharArrayBuffer buffer) {
        this.dataHolder.F(column, dataRow, windowRow, buffer);
    }

    @Keep
    public boolean getBoolean(@NonNull String column) {
        return this.dataHolder.t(column, this.dataRow, this.windowRow);
    }

    @NonNull
    @Keep
    public byte[] getBlob(@NonNull String column) {
        return this.dataHolder.getByteArray(column, this.dataRow, this.windowRow);
    }

    @Keep
    public int getPosition() {
        return this.dataRow;
    }

    @Keep
    public double getDouble(@NonNull String column) {
        return this.dataHolder.D(column, this.dataRow, this.windowRow);
    }

    @Keep
    @Override
    public boolean equals(@Nullable Object other) {
        // Equal only when both row indices match and both refer to the same holder instance;
        // holders with equal content do not count. hashCode uses the same three values, so equal
        // refs hash alike.
        if (other instanceof DataBufferRef) {
            DataBufferRef that = (DataBufferRef) other;
            if (LightPageIds.equal(that.dataRow, this.dataRow) &&
                    LightPageIds.equal(that.windowRow, this.windowRow) &&
                    that.dataHolder == this.dataHolder) {
                return true;
            }
        }
        return false;
    }

    @Keep
    public float getFloat(@NonNull String column) {
        return this.dataHolder.E(column, this.dataRow, this.windowRow);
    }

    @Keep
    public int getInteger(@NonNull String column) {
        return this.dataHolder.getInteger(column, this.dataRow, this.windowRow);
    }

    @Keep
    public long getLong(@NonNull String column) {
        return this.dataHolder.getLong(column, this.dataRow, this.windowRow);
    }

    @Keep
    @Override
    public int hashCode() {
        return LightPageIds.hash(this.dataRow, this.windowRow, this.dataHolder);
    }

    @Keep
    @NonNull
    public String getString(@NonNull String column) {
        return this.dataHolder.getString(column, this.dataRow, this.windowRow);
    }

    @Keep
    public boolean hasColumn(@NonNull String column) {
        return this.dataHolder.hasColumn(column);
    }

    @Keep
    public boolean isNull(@NonNull String column) {
        return this.dataHolder.C(column, this.dataRow, this.windowRow);
    }

    @Keep
    public boolean isDataValid() {
        return !this.dataHolder.isClosed();
    }

    @Nullable
    @Keep
    public Uri getParsedUri(@NonNull String column) {
        String uriString = this.dataHolder.getString(column, this.dataRow, this.windowRow);
        // A column with no string gives null here instead of an attempt to parse null.
        return uriString == null ? null : Uri.parse(uriString);
    }

    public final void setPosition(int position) {
        // Valid positions run from 0 to getCount() - 1: with 5 rows, 4 passes and 5 fails, and
        // every position fails for an empty holder.
        Preconditions.checkArgument(position >= 0 && position < this.dataHolder.getCount());
        dataRow = position;
        windowRow = this.dataHolder.getWindowIndex(position);
    }
}
