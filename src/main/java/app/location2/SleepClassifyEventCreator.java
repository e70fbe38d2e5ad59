/*
 * Rebuilds a SleepClassifyEvent from a parcel. Nine numbered fields, eight ints and one boolean,
 * are read into locals that default to zero or false. The locals are then passed to the
 * constructor in field-number order.
 */
package app.location2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.SleepClassifyEvent;

public final class SleepClassifyEventCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int getUri = SafeParcelReader.i0(parcel);
		// Locals are declared in a different order from the field numbers; the constructor call,
		// not this list, fixes the argument order.
		int accelerationMetric = 0;
		int deviceMotionMetric = 0;
		int audioMetric = 0;
		int ambientLightMetric = 0;
		int lightMetric = 0;
		int confidence = 0;
		int motion = 0;
		boolean secondaryMetrics = false;
		int sleepState = 0;
		while (parcel.dataPosition() < getUri) {
			int getUri2 = SafeParcelReader.X(parcel);
			// Fields 1 to 9 map one-to-one to constructor positions in ascending order; any other
			// number goes to h0, and a repeated number keeps its last value.
			switch (SafeParcelReader.O(getUri2)) {
				case 1:
					confidence = SafeParcelReader.Z(parcel, getUri2);
					break;
				case 2:
					motion = SafeParcelReader.Z(parcel, getUri2);
					break;
				case 3:
					accelerationMetric = SafeParcelReader.Z(parcel, getUri2);
					break;
				case 4:
					deviceMotionMetric = SafeParcelReader.Z(parcel, getUri2);
					break;
				case 5:
					audioMetric = SafeParcelReader.Z(parcel, getUri2);
					break;
				case 6:
					ambientLightMetric = SafeParcelReader.Z(parcel, getUri2);
					break;
				case 7:
					lightMetric = SafeParcelReader.Z(parcel, getUri2);
					break;
				case 8:
					// Field 8 is the only boolean and is read with P rather than Z.
					secondaryMetrics = SafeParcelReader.P(parcel, getUri2);
					break;
				case 9:
					sleepState = SafeParcelReader.Z(parcel, getUri2);
					break;
				default:
					SafeParcelReader.h0(parcel, getUri2);
					break;
			}
		}
		SafeParcelReader.N(parcel, getUri);
		// For example, a parcel region holding only field 9 yields an event whose first seven ints
		// are zero, with the flag false and sleepState set.
		return new SleepClassifyEvent(confidence, motion, accelerationMetric, deviceMotionMetric, audioMetric, ambientLightMetric, lightMetric, secondaryMetrics, sleepState);
	}

	@Override
	public final Object[] newArray(int size) {
		return new SleepClassifyEvent[size];
	}
}
