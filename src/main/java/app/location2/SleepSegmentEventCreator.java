/*
 * Rebuilds a SleepSegmentEvent from a parcel. Fields 1 and 2 are longs read with c0, fields 3 to 5
 * are ints read with Z, and any other number goes to h0.
 */
package app.location2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.SleepSegmentEvent;

public final class SleepSegmentEventCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int getUri = SafeParcelReader.i0(parcel);
		long startTimeMillis = 0L;
		long endTimeMillis = 0L;
		int ntITime = 0;
		int ntDate = 0;
		int status = 0;
		// The nested ifs stand in for a switch, so fields may arrive in any order and absent ones
		// stay zero.
		while (parcel.dataPosition() < getUri) {
			int getUri2 = SafeParcelReader.X(parcel);
			int O = SafeParcelReader.O(getUri2);
			if (O != 1) {
				if (O != 2) {
					if (O != 3) {
						if (O != 4) {
							if (O != 5) {
								SafeParcelReader.h0(parcel, getUri2);
							} else {
								status = SafeParcelReader.Z(parcel, getUri2);
							}
						} else {
							ntDate = SafeParcelReader.Z(parcel, getUri2);
						}
					} else {
						ntITime = SafeParcelReader.Z(parcel, getUri2);
					}
				} else {
					endTimeMillis = SafeParcelReader.c0(parcel, getUri2);
				}
			} else {
				startTimeMillis = SafeParcelReader.c0(parcel, getUri2);
			}
		}
		SafeParcelReader.N(parcel, getUri);
		// Arguments follow field order 1 to 5, so both times come first as longs, ahead of the
		// three ints.
		return new SleepSegmentEvent(startTimeMillis, endTimeMillis, ntITime, ntDate, status);
	}

	@Override
	public final Object[] newArray(int size) {
		return new SleepSegmentEvent[size];
	}
}
