/*
 * Rebuilds a zai from a SafeParcelable-format parcel. Field 1 is the version code and field 2 a
 * nested zat, read through zat.CREATOR. Other fields are skipped, up to the end given by the
 * header.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.signin.internal.zai;

public final class WrappedResultCreator implements Parcelable.Creator {
    public WrappedResultCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        // If their fields are absent, version 0 and a null zat are passed to the zai constructor.
        zat request = null;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    // Unlisted ids are skipped using the size in their header.
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    request = SafeParcelReader.createParcelable(parcel, header, zat.CREATOR);
                }
            } else {
                versionCode = SafeParcelReader.readInt(parcel, header);
            }
        }

        // Fails unless the reads finished exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zai(versionCode, request);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zai[size];
    }
}
