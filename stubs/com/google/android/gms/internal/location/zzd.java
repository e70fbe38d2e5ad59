// Stand-in: the Play Services client identity that a LocationRequest may carry, under its short name;
// read from a safe parcel (1 uid, 2 package name).
package com.google.android.gms.internal.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzd {
    public final int uid;
    public final String packageName;

    public zzd(int uid, String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }

    public static final Parcelable.Creator<zzd> CREATOR = new Parcelable.Creator<zzd>() {
        @Override
        public zzd createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int uid = 0;
            String packageName = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        uid = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        packageName = SafeParcelReader.createString(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzd(uid, packageName);
        }

        @Override
        public zzd[] newArray(int size) {
            return new zzd[size];
        }
    };
}
