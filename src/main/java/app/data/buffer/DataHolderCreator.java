/*
 * Rebuilds a DataHolder from a Parcel laid out as tagged fields: it reads each field header, picks
 * the value by field id, and after the loop builds the holder from whatever was found and calls
 * G() on it.
 */
package app.data.buffer;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DataHolderCreator implements Parcelable.Creator {
    @Override
    public Object[] newArray(int size) {
        return new DataHolder[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.i0(parcel);
        // Fields absent from the parcel keep these defaults: status code and version 0, and
        // columns, windows and bundle null.
        int statusCode = 0;
        String[] columns = null;
        CursorWindow[] windows = null;
        Bundle bundle = null;
        // version copies statusCode while it is still 0, so it starts at 0 whatever field 3 later
        // holds.
        int version = statusCode;
        // Fields may come in any order; if an id repeats, the last value read wins.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.X(parcel);
            int id = SafeParcelReader.getFieldId(header);
            switch (id) {
                case 1: {
                    columns = SafeParcelReader.createStringArray(parcel, header);
                    break;
                }
                case 2: {
                    windows = SafeParcelReader.createTypedArray(parcel, header, CursorWindow.CREATOR);
                    break;
                }
                case 3: {
                    statusCode = SafeParcelReader.Z(parcel, header);
                    break;
                }
                case 4: {
                    bundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                }
                case 1000: {
                    version = SafeParcelReader.Z(parcel, header);
                    break;
                }
                // Ids other than 1 to 4 and 1000 are passed to h0 with their header, and the loop
                // goes on to the next header.
                default: {
                    SafeParcelReader.h0(parcel, header);
                    continue;
                }
            }
        }
        SafeParcelReader.N(parcel, end);
        DataHolder result = new DataHolder(version, columns, windows, statusCode, bundle);
        result.G();
        return result;
    }
}
