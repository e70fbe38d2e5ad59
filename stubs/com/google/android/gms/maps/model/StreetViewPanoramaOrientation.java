// Stand-in: the Play Services StreetViewPanoramaOrientation, read from a safe parcel (2 tilt, 3 bearing).
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StreetViewPanoramaOrientation {
    public final float tilt;
    public final float bearing;

    /**
     * The library constructor rejects a tilt outside -90 to 90 and brings bearing into [0, 360);
     * this stub keeps both as given.
     */
    public StreetViewPanoramaOrientation(float tilt, float bearing) {
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static final Parcelable.Creator<StreetViewPanoramaOrientation> CREATOR =
            new Parcelable.Creator<StreetViewPanoramaOrientation>() {
        @Override
        public StreetViewPanoramaOrientation createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            float tilt = 0;
            float bearing = 0;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2:
                        tilt = SafeParcelReader.readFloat(parcel, header);
                        break;
                    case 3:
                        bearing = SafeParcelReader.readFloat(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new StreetViewPanoramaOrientation(tilt, bearing);
        }

        @Override
        public StreetViewPanoramaOrientation[] newArray(int size) {
            return new StreetViewPanoramaOrientation[size];
        }
    };
}
