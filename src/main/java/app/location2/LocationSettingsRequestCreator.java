/*
 * Rebuilds a LocationSettingsRequest from a parcel. Field 1 gives a list of LocationRequest read
 * with LocationRequest.CREATOR, and fields 2 and 3 give two booleans; any other number goes to h0.
 */
package app.location2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import java.util.ArrayList;

public final class LocationSettingsRequestCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int getUri = SafeParcelReader.i0(parcel);
		// Stays null, not empty, when field 1 is absent, and that null is passed to the
		// constructor.
		ArrayList<LocationRequest> locationRequests = null;
		boolean alwaysShow = false;
		boolean needBle = false;
		while (parcel.dataPosition() < getUri) {
			int getUri2 = SafeParcelReader.X(parcel);
			int O = SafeParcelReader.O(getUri2);
			// The nested ifs act as a switch on the field number: 1 gives the list, 2 gives
			// alwaysShow and 3 gives needBle.
			if (O != 1) {
				if (O != 2) {
					if (O != 3) {
						SafeParcelReader.h0(parcel, getUri2);
					} else {
						needBle = SafeParcelReader.P(parcel, getUri2);
					}
				} else {
					alwaysShow = SafeParcelReader.P(parcel, getUri2);
				}
			} else {
				locationRequests = SafeParcelReader.L(parcel, getUri2, LocationRequest.CREATOR);
			}
		}
		SafeParcelReader.N(parcel, getUri);
		// Both flags default to false when their fields are missing.
		return new LocationSettingsRequest(locationRequests, alwaysShow, needBle);
	}

	@Override
	public final Object[] newArray(int size) {
		return new LocationSettingsRequest[size];
	}
}
