/*
 * Rebuilds a LocationResult from a parcel in which only field 1, a list of Location read with
 * Location.CREATOR, is used; every other field number goes to h0.
 */
package app.location2;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationResult;

import java.util.List;

public final class LocationResultCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int getUri = SafeParcelReader.i0(parcel);
		// If field 1 never appears, the result is built from the static LocationResult.h rather
		// than from null.
		List<Location> locations = LocationResult.h;
		while (parcel.dataPosition() < getUri) {
			int getUri2 = SafeParcelReader.X(parcel);
			// A single if replaces a switch because only one field number is mapped.
			if (SafeParcelReader.O(getUri2) != 1) {
				SafeParcelReader.h0(parcel, getUri2);
			} else {
				locations = SafeParcelReader.L(parcel, getUri2, Location.CREATOR);
			}
		}
		SafeParcelReader.N(parcel, getUri);
		return new LocationResult(locations);
	}

	@Override
	public final Object[] newArray(int size) {
		return new LocationResult[size];
	}
}
