// Stand-in: the Play Services sign-in Scope (one OAuth scope string), written as a safe parcel
// (field 1 version, 2 scope uri). The code reads the string as getScopeUri() and as r().
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import parcel.util.ParcelWriter;

/**
 * Play Services' Scope returns the scope string from toString(); this stub keeps Object's
 * toString().
 */
public final class Scope implements Parcelable {
    public final int version;
    public final String scopeUri;

    public Scope(String scopeUri) {
        this(1, scopeUri);
    }

    /**
     * Play Services' Scope rejects a null or empty scopeUri here, but this stub stores any value,
     * so a Scope read from a parcel without field 2 holds null.
     */
    public Scope(int version, String scopeUri) {
        this.version = version;
        this.scopeUri = scopeUri;
    }

    public String getScopeUri() {
        return scopeUri;
    }

    public String r() {
        return scopeUri;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Scope && scopeUri.equals(((Scope) other).scopeUri);
    }

    @Override
    public int hashCode() {
        return scopeUri.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginDefaultHeader(parcel);
        ParcelWriter.writeIntValue(parcel, 1, version);
        ParcelWriter.writeString(parcel, 2, scopeUri, false);
        ParcelWriter.finishHeader(parcel, start);
    }

    public static final Parcelable.Creator<Scope> CREATOR = new Parcelable.Creator<Scope>() {
        @Override
        public Scope createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int version = 0;
            String uri = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        version = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        uri = SafeParcelReader.createString(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new Scope(version, uri);
        }

        @Override
        public Scope[] newArray(int size) {
            return new Scope[size];
        }
    };
}
