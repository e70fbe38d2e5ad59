/*
 * Parcelable creator that reads a PointOfInterest from SafeParcel data. It takes a LatLng from id
 * 2 and strings from ids 3 and 4, and each one stays null if it is missing.
 */
package app.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PointOfInterest;

public final class PointOfInterestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        LatLng latLng = null;
        String field3 = null;
        String field4 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            // The chain tests 2 and 3 first, then sends every id other than 4 to skipUnknownField,
            // so only id 4 reaches the last branch. ensureAtEnd afterwards confirms that reading
            // stopped at the object's end offset.
            if (fieldId == 2) {
                latLng = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
            } else if (fieldId == 3) {
                field3 = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                field4 = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PointOfInterest(latLng, field3, field4);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PointOfInterest[i];
    }
}
