/*
 * Rebuilds a zag from a SafeParcelable-format parcel. Field 1 is read as a string list and field 2
 * as a single string, up to the end given by the header.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

public final class StringListCreator implements Parcelable.Creator {
    public StringListCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<String> list = null;
        // Both stay null if their fields are missing. A field that appears twice keeps its last
        // value.
        String value = null;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    // Any id other than 1 or 2 is skipped using the size in its header.
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    value = SafeParcelReader.createString(parcel, header);
                }
            } else {
                list = SafeParcelReader.createStringList(parcel, header);
            }
        }

        // Fails unless the reads finished exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zag(list, value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zag[size];
    }
}
