// Stand-in: the Play Services CameraPosition, read from a safe parcel (2 target, 3 zoom, 4 tilt, 5 bearing).
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    /**
     * The library constructor rejects a null target and a tilt outside 0 to 90, and brings bearing
     * into [0, 360). This stub stores all four as given, so a parcel without field 2 yields a null
     * target.
     */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static final Parcelable.Creator<CameraPosition> CREATOR = new Parcelable.Creator<CameraPosition>() {
        @Override
        public CameraPosition createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            LatLng target = null;
            float zoom = 0;
            float tilt = 0;
            float bearing = 0;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2:
                        target = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                        break;
                    case 3:
                        zoom = SafeParcelReader.readFloat(parcel, header);
                        break;
                    case 4:
                        tilt = SafeParcelReader.readFloat(parcel, header);
                        break;
                    case 5:
                        bearing = SafeParcelReader.readFloat(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new CameraPosition(target, zoom, tilt, bearing);
        }

        @Override
        public CameraPosition[] newArray(int size) {
            return new CameraPosition[size];
        }
    };
}
