// Stand-in: the Play Services account resolution response under its short name, read from a safe parcel
// (1 version, 2 account accessor binder, 3 connection result, 4 and 5 flags).
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Unlike the Play Services class, which is Parcelable, this stub does not implement Parcelable and
 * has no writeToParcel, so it is only ever read from a parcel.
 */
public final class zav {
    public final int version;
    public final IBinder accountAccessor;
    public final ConnectionResult connectionResult;
    public final boolean saveDefaultAccount;
    public final boolean fromCrossClientAuth;

    public zav(int version, IBinder accountAccessor, ConnectionResult connectionResult,
            boolean saveDefaultAccount, boolean fromCrossClientAuth) {
        this.version = version;
        this.accountAccessor = accountAccessor;
        this.connectionResult = connectionResult;
        this.saveDefaultAccount = saveDefaultAccount;
        this.fromCrossClientAuth = fromCrossClientAuth;
    }

    public static final Parcelable.Creator<zav> CREATOR = new Parcelable.Creator<zav>() {
        @Override
        public zav createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int version = 0;
            IBinder accessor = null;
            ConnectionResult result = null;
            boolean save = false;
            boolean crossClient = false;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        version = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        accessor = SafeParcelReader.readIBinder(parcel, header);
                        break;
                    case 3:
                        result = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                        break;
                    case 4:
                        save = SafeParcelReader.readBoolean(parcel, header);
                        break;
                    case 5:
                        crossClient = SafeParcelReader.readBoolean(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zav(version, accessor, result, save, crossClient);
        }

        @Override
        public zav[] newArray(int size) {
            return new zav[size];
        }
    };
}
