/*
 * Stores a boolean in a Parcel as an int, 1 for true and 0 for false; reading maps any nonzero int
 * to true.
 */
package app.compat;

import android.os.Parcel;

import androidx.annotation.NonNull;

public final class ParcelCompat {
    public static boolean readBoolean(@NonNull Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static void writeBoolean(@NonNull Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
