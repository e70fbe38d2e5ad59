// Stand-in: the Play Services parcel helper for binder calls; also the base of internal.maps.c0_2 and
// internal.maps.ParcelHelper. A parcelable goes as an int 0 (null) or 1 followed by its data.
package binder;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import app.compat.ParcelCompat;

public class ParcelUtils {
    public static <T> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void enforceNoDataAvail(Parcel parcel) {
        int left = parcel.dataAvail();
        if (left > 0) {
            throw new BadParcelableException(left + " bytes of the call were left unread");
        }
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void writeStrongBinder(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        ParcelCompat.writeBoolean(parcel, value);
    }
}
