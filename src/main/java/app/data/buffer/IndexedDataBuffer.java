/*
 * Buffer whose items are runs of consecutive rows that share one value in a marker column, not
 * single rows. The first getCount or get call scans the holder once, under the instance lock, to
 * record where each run starts; get then passes the run's start row and row count to the
 * subclass's buildItem.
 */
package app.data.buffer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.data.DataHolder;

import java.util.ArrayList;

import util.Preconditions;

import androidx.annotation.Keep;

@Keep
public abstract class IndexedDataBuffer<T> extends AbstractDataBuffer<T> {
    public boolean markersComputed;
    /**
     * Start row of each run in ascending order; it stays null until computeRowStarts first runs,
     * so getRowStart must not be called before that.
     */
    public ArrayList<Integer> rowStarts;

    @Keep
    public IndexedDataBuffer(@NonNull DataHolder holder) {
        super(holder);
        this.markersComputed = false;
    }

    @Nullable
    @Keep
    public String getPrimaryKey() {
        // Returning null turns off the empty-row check in get.
        return null;
    }

    public final int getRowStart(int i) {
        if (i >= 0 && i < this.rowStarts.size()) {
            return this.rowStarts.get(i);
        } else {
            StringBuilder builder = new StringBuilder(53);
            builder.append("Position ");
            builder.append(i);
            builder.append(" is out of bounds for this buffer");
            throw new IllegalArgumentException(builder.toString());
        }
    }

    public final void computeRowStarts() {
        String markerColumn;
        synchronized (this) {
            if (!this.markersComputed) {
                // The holder must be non-null here; a buffer built without one fails on first use.
                int count = Preconditions.checkNotNull(dataHolder).getCount();
                this.rowStarts = new ArrayList<Integer>();
                if (count > 0) {
                    this.rowStarts.add(0);
                    markerColumn = this.getMarkerColumn();
                    // Row 0's value is not checked for null the way later rows are; a null there
                    // makes row 1 start a new run.
                    int windowRow = dataHolder.getWindowIndex(0);
                    String value = dataHolder.getString(markerColumn, 0, windowRow);
                    // a new group starts wherever the marker column value changes
                    int i = 1;
                    while (i < count) {
                        int window = dataHolder.getWindowIndex(i);
                        String value2 = dataHolder.getString(markerColumn, i, window);
                        if (value2 != null) {
                            if (!value2.equals(value)) {
                                // Values a, a, b, b, b, c give starts [0, 2, 5]; runs are never
                                // merged across gaps, so a, b, a gives three starts.
                                this.rowStarts.add(i);
                                value = value2;
                            }
                            i++;
                        } else {
                            StringBuilder builder = new StringBuilder(String.valueOf(markerColumn).length() + 78);
                            builder.append("Missing value for markerColumn: ");
                            builder.append(markerColumn);
                            builder.append(", at row: ");
                            builder.append(i);
                            builder.append(", for window: ");
                            builder.append(window);
                            // A missing marker stops the scan before markersComputed is set, so
                            // the next call scans again into a fresh list.
                            throw new NullPointerException(builder.toString());
                        }
                    }
                }
                // The flag is set only after the whole scan succeeds, so every later call returns
                // without scanning again.
                this.markersComputed = true;
            }
        }
    }

    @Keep
    @NonNull
    public abstract T buildItem(int i, int j);

    @NonNull
    @Keep
    public abstract String getMarkerColumn();

    @Override
    @NonNull
    @Keep
    public final T get(int position) {
        this.computeRowStarts();
        int rowStart = this.getRowStart(position);
        int rowEnd = 0;
        if (position >= 0 && position != this.rowStarts.size()) {
            // number of rows in this group; a single row counts only if its primary key is set
            rowEnd = position == this.rowStarts.size() - 1 ? Preconditions.checkNotNull(this.dataHolder).getCount() : this.rowStarts.get(position + 1);
            // With starts [0, 2, 5] over 6 rows, position 1 gives 5 - 2 = 3 rows and the last
            // position, 2, gives 6 - 5 = 1 row.
            rowEnd -= this.rowStarts.get(position);
            if (rowEnd == 1) {
                int rowStart2 = this.getRowStart(position);
                int windowRow = Preconditions.checkNotNull(this.dataHolder).getWindowIndex(rowStart2);
                String primaryKey = this.getPrimaryKey();
                if (primaryKey != null) {
                    // In that example, if row 5's primary-key string is null, the item is built as
                    // buildItem(5, 0).
                    if (this.dataHolder.getString(primaryKey, rowStart2, windowRow) == null) {
                        rowEnd = 0;
                    }
                }
            }
        }
        return this.buildItem(rowStart, rowEnd);
    }

    @Override
    @Keep
    public int getCount() {
        this.computeRowStarts();
        // Counts runs, not rows: the 6 example rows give 3.
        return this.rowStarts.size();
    }
}
