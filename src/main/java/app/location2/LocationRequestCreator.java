/*
 * Rebuilds a LocationRequest from a parcel. Every constructor argument starts at a default. The
 * loop then runs until parcel.dataPosition reaches the bound returned by SafeParcelReader.i0,
 * switching on the number O yields for each entry, overwriting the matching local and passing
 * unmapped numbers to h0. Because each entry is handled on its own, fields may be absent or arrive
 * in any order.
 */
package app.location2;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.location.zzd;
import com.google.android.gms.location.LocationRequest;

public final class LocationRequestCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// Loop bound; the same value is handed to N once the loop ends.
		int getUri = SafeParcelReader.i0(parcel);
		WorkSource workSource = new WorkSource();
		// These defaults reach the constructor unchanged whenever the parcel lacks the matching
		// field number.
		long intervalMillis = 3600000;
		long smallestDisplacement = 600000L;
		long minWaitTime = 0L;
		long maxWaitTime = Long.MAX_VALUE;
		long expiration = Long.MAX_VALUE;
		// Starts at -1, not zero, when field 11 is absent.
		long start = -1;
		zzd gid = null;
		String str = null;
		int priority = 102;
		int maxUpdates = Integer.MAX_VALUE;
		int lastItem = 0;
		int nextItem = 0;
		float firstItem = 0.0f;
		boolean key = false;
		boolean specificDevice = false;
		// A field number that appears twice keeps its last value, since each case simply reassigns
		// its local.
		while (parcel.dataPosition() < getUri) {
			int getUri2 = SafeParcelReader.X(parcel);
			switch (SafeParcelReader.O(getUri2)) {
				case 1:
					priority = SafeParcelReader.Z(parcel, getUri2);
					break;
				case 2:
					intervalMillis = SafeParcelReader.c0(parcel, getUri2);
					break;
				case 3:
					smallestDisplacement = SafeParcelReader.c0(parcel, getUri2);
					break;
				// Field 4 shares the default branch, so it goes to h0 like any unmapped number and
				// never reaches the constructor.
				case 4:
				default:
					SafeParcelReader.h0(parcel, getUri2);
					break;
				case 5:
					maxWaitTime = SafeParcelReader.c0(parcel, getUri2);
					break;
				case 6:
					maxUpdates = SafeParcelReader.Z(parcel, getUri2);
					break;
				case 7:
					firstItem = SafeParcelReader.V(parcel, getUri2);
					break;
				case 8:
					minWaitTime = SafeParcelReader.c0(parcel, getUri2);
					break;
				case 9:
					key = SafeParcelReader.P(parcel, getUri2);
					break;
				case 10:
					expiration = SafeParcelReader.c0(parcel, getUri2);
					break;
				case 11:
					start = SafeParcelReader.c0(parcel, getUri2);
					break;
				case 12:
					lastItem = SafeParcelReader.Z(parcel, getUri2);
					break;
				case 13:
					nextItem = SafeParcelReader.Z(parcel, getUri2);
					break;
				case 14:
					str = SafeParcelReader.G(parcel, getUri2);
					break;
				case 15:
					specificDevice = SafeParcelReader.P(parcel, getUri2);
					break;
				case 16:
					workSource = SafeParcelReader.C(parcel, getUri2, WorkSource.CREATOR);
					break;
				case 17:
					gid = SafeParcelReader.C(parcel, getUri2, zzd.CREATOR);
					break;
			}
		}
		SafeParcelReader.N(parcel, getUri);
		// Argument order is not field order: field 8 (minWaitTime) is the fourth argument, ahead
		// of field 5, and field 10 (expiration) comes before field 6.
		return new LocationRequest(priority, intervalMillis, smallestDisplacement, minWaitTime, maxWaitTime, expiration, maxUpdates, firstItem, key, start, lastItem, nextItem, str, specificDevice, workSource, gid);
	}

	@Override
	public final Object[] newArray(int size) {
		// Array elements start as null, as Java arrays of objects always do.
		return new LocationRequest[size];
	}
}
