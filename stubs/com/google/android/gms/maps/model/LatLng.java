// Stand-in: the Play Services LatLng (a latitude clamped to +-90 and a longitude wrapped into [-180, 180)),
// written and read as a safe parcel (field 2 latitude, 3 longitude).
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import parcel.util.ParcelWriter;

/**
 * Unlike the Play Services LatLng, which prints as "lat/lng: (latitude,longitude)", this stub does
 * not override toString, so it prints Object's default form.
 */
public final class LatLng implements Parcelable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        if (longitude < -180.0 || longitude >= 180.0) {
            // Taken round the globe: the remainder lies in [-180, 180], and 180 is -180.
            longitude = Math.IEEEremainder(longitude, 360.0);
            if (longitude == 180.0) {
                longitude = -180.0;
            }
        }
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LatLng)) {
            return false;
        }
        LatLng that = (LatLng) other;
        return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(that.latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(that.longitude);
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginDefaultHeader(parcel);
        ParcelWriter.writeDoubleValue(parcel, 2, latitude);
        ParcelWriter.writeDoubleValue(parcel, 3, longitude);
        ParcelWriter.finishHeader(parcel, start);
    }

    public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            double latitude = 0;
            double longitude = 0;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2:
                        latitude = SafeParcelReader.readDouble(parcel, header);
                        break;
                    case 3:
                        longitude = SafeParcelReader.readDouble(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new LatLng(latitude, longitude);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };
}
