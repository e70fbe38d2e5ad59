/*
 * Rebuilds a zaa from a SafeParcelable-format parcel by walking tagged fields up to the end given
 * by the object header. Field 1 is the version code, field 2 the result code and field 3 an
 * Intent.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.signin.internal.zaa;

public final class SignInResponseCreator implements Parcelable.Creator {
    public SignInResponseCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        Intent intent = null;
        // Absent fields leave the version and result code at 0 and the Intent null. Repeated
        // fields keep their last value.
        int resultCode = 0;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        // Unlisted ids are skipped using the size in their header.
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        intent = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    }
                } else {
                    resultCode = SafeParcelReader.readInt(parcel, header);
                }
            } else {
                versionCode = SafeParcelReader.readInt(parcel, header);
            }
        }

        // Fails unless the reads finished exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zaa(versionCode, resultCode, intent);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed array that the Parcelable machinery can fill with zaa instances.
        return new zaa[size];
    }
}
