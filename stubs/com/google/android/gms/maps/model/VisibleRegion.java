// Stand-in: the Play Services VisibleRegion (the four corners seen by the camera), read from a safe parcel
// (2 near left, 3 near right, 4 far left, 5 far right).
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class VisibleRegion {
    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
    }

    public static final Parcelable.Creator<VisibleRegion> CREATOR = new Parcelable.Creator<VisibleRegion>() {
        @Override
        public VisibleRegion createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            LatLng[] corners = new LatLng[4];
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                int id = SafeParcelReader.getFieldId(header);
                if (id >= 2 && id <= 5) {
                    corners[id - 2] = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                } else {
                    // Field 6, the library class's LatLngBounds, is skipped here, so this stub
                    // carries no bounds.
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new VisibleRegion(corners[0], corners[1], corners[2], corners[3]);
        }

        @Override
        public VisibleRegion[] newArray(int size) {
            return new VisibleRegion[size];
        }
    };
}
