// Stand-in: the Play Services StreetViewPanoramaLocation, read from a safe parcel (3 position, 4 panorama id).
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StreetViewPanoramaLocation {
    public final LatLng position;
    public final String panoId;

    public StreetViewPanoramaLocation(LatLng position, String panoId) {
        this.position = position;
        this.panoId = panoId;
    }

    public static final Parcelable.Creator<StreetViewPanoramaLocation> CREATOR =
            new Parcelable.Creator<StreetViewPanoramaLocation>() {
        @Override
        public StreetViewPanoramaLocation createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            LatLng position = null;
            String panoId = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 3:
                        position = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                        break;
                    case 4:
                        panoId = SafeParcelReader.createString(parcel, header);
                        break;
                    // Field 2, which holds the panorama links in the library class, falls here and
                    // is skipped, so this stub keeps no links.
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new StreetViewPanoramaLocation(position, panoId);
        }

        @Override
        public StreetViewPanoramaLocation[] newArray(int size) {
            return new StreetViewPanoramaLocation[size];
        }
    };
}
