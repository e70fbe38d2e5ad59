// Stand-in: one provider status entry of a Play Services LocationAvailability, under its short name;
// read from a safe parcel (1 provider, 2 status, 3 time in nanoseconds).
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzac {
    public final int provider;
    public final int status;
    public final long timeNanos;

    public zzac(int provider, int status, long timeNanos) {
        this.provider = provider;
        this.status = status;
        this.timeNanos = timeNanos;
    }

    public static final Parcelable.Creator<zzac> CREATOR = new Parcelable.Creator<zzac>() {
        @Override
        public zzac createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int provider = 0;
            int status = 0;
            long time = 0;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        provider = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        status = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 3:
                        time = SafeParcelReader.readLong(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzac(provider, status, time);
        }

        @Override
        public zzac[] newArray(int size) {
            return new zzac[size];
        }
    };
}
