/*
 * Rebuilds a zak from a SafeParcelable-format parcel. It reads the object header to learn where
 * the object ends, then reads tagged fields until it reaches that position. It passes the version
 * code, ConnectionResult and zav to the zak constructor.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;

public final class ConnectionResponseCreator implements Parcelable.Creator {
    public ConnectionResponseCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Absent fields leave the version at 0 and both objects null. A field that appears twice
        // keeps its last value.
        int versionCode = 0;
        ConnectionResult result = null;
        zav response = null;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        // Any id other than 1, 2 or 3 is skipped using the size in its header, so
                        // extra fields do not break the read.
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        response = SafeParcelReader.createParcelable(parcel, header, zav.CREATOR);
                    }
                } else {
                    result = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                }
            } else {
                versionCode = SafeParcelReader.readInt(parcel, header);
            }
        }

        // Fails unless the reads finished exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zak(versionCode, result, response);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zak[size];
    }
}
