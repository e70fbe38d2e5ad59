/*
 * Rebuilds a SleepSegmentRequest from a parcel holding a list of zzaj entries in field 1 and an
 * int in field 2; other numbers go to h0.
 */
package app.location2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.SleepSegmentRequest;
import com.google.android.gms.location.zzaj;

import java.util.ArrayList;

public final class SleepSegmentRequestCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// Defaults to zero when field 2 is absent.
		int i = 0;
		int getUri = SafeParcelReader.i0(parcel);
		// Raw ArrayList, left null when field 1 is absent; that null reaches the constructor.
		ArrayList list = null;
		while (parcel.dataPosition() < getUri) {
			int getUri2 = SafeParcelReader.X(parcel);
			int O = SafeParcelReader.O(getUri2);
			if (O != 1) {
				if (O != 2) {
					SafeParcelReader.h0(parcel, getUri2);
				} else {
					i = SafeParcelReader.Z(parcel, getUri2);
				}
			} else {
				// Entries are built with zzaj.CREATOR.
				list = SafeParcelReader.L(parcel, getUri2, zzaj.CREATOR);
			}
		}
		SafeParcelReader.N(parcel, getUri);
		return new SleepSegmentRequest(list, i);
	}

	@Override
	public final Object[] newArray(int size) {
		return new SleepSegmentRequest[size];
	}
}
