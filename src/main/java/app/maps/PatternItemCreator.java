/*
 * Parcelable creator that reads a PatternItem from SafeParcel data. It takes an int from field id
 * 2 and a nullable Float from id 3, skips any other id, checks the end offset, then builds the
 * item.
 */
package app.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.PatternItem;

public final class PatternItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field2 = 0;
        // field3 is a boxed Float, so when field 3 is missing it reaches the PatternItem
        // constructor as null, not 0.
        Float field3 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    field3 = SafeParcelReader.readFloatObject(parcel, header);
                }
            } else {
                field2 = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PatternItem(field2, field3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PatternItem[i];
    }
}
