// Stand-in: a Play Services sign-in options extension, read from a safe parcel (1 version, 2 type, 3 bundle).
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Unlike the Play Services class, which is Parcelable, this stub does not implement Parcelable and
 * has no writeToParcel, so it can only be read from a parcel, never written.
 */
public final class GoogleSignInOptionsExtensionParcelable {
    public final int versionCode;
    public final int type;
    public final Bundle bundle;

    public GoogleSignInOptionsExtensionParcelable(int versionCode, int type, Bundle bundle) {
        this.versionCode = versionCode;
        this.type = type;
        this.bundle = bundle;
    }

    public static final Parcelable.Creator<GoogleSignInOptionsExtensionParcelable> CREATOR =
            new Parcelable.Creator<GoogleSignInOptionsExtensionParcelable>() {
        @Override
        public GoogleSignInOptionsExtensionParcelable createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int version = 0;
            int type = 0;
            Bundle bundle = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        version = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        type = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 3:
                        bundle = SafeParcelReader.createBundle(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new GoogleSignInOptionsExtensionParcelable(version, type, bundle);
        }

        @Override
        public GoogleSignInOptionsExtensionParcelable[] newArray(int size) {
            return new GoogleSignInOptionsExtensionParcelable[size];
        }
    };
}
