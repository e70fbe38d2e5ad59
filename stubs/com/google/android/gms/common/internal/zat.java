// Stand-in: the Play Services account resolution request under its short name, written and read as a safe
// parcel (1 version, 2 account, 3 session id).
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import parcel.util.ParcelWriter;

public final class zat implements Parcelable {
    public final int version;
    public final Account account;
    public final int sessionId;

    public zat(int version, Account account, int sessionId) {
        this.version = version;
        this.account = account;
        this.sessionId = sessionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginDefaultHeader(parcel);
        ParcelWriter.writeIntValue(parcel, 1, version);
        ParcelWriter.writeParcelable(parcel, 2, account, flags, false);
        // Only fields 1 to 3 are written here. The Play Services class also carries a Google
        // sign-in account hint as field 4, which this stub neither writes nor keeps; when reading,
        // that field falls to skipUnknownField.
        ParcelWriter.writeIntValue(parcel, 3, sessionId);
        ParcelWriter.finishHeader(parcel, start);
    }

    public static final Parcelable.Creator<zat> CREATOR = new Parcelable.Creator<zat>() {
        @Override
        public zat createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int version = 0;
            Account account = null;
            int sessionId = 0;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        version = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                        break;
                    case 3:
                        sessionId = SafeParcelReader.readInt(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zat(version, account, sessionId);
        }

        @Override
        public zat[] newArray(int size) {
            return new zat[size];
        }
    };
}
