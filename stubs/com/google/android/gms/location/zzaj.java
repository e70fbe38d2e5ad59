// Stand-in: the Play Services client identity that a LocationRequest may carry, under its short name;
// read from a safe parcel (1 uid, 2 package name).
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzaj {
    public final int uid;
    public final String packageName;

    public zzaj(int uid, String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }

    public static final Parcelable.Creator<zzaj> CREATOR = new Parcelable.Creator<zzaj>() {
        @Override
        public zzaj createFromParcel(Parcel parcel) {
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
            return new zzaj(uid, packageName);
        }

        @Override
        public zzaj[] newArray(int size) {
            return new zzaj[size];
        }
    };
}
