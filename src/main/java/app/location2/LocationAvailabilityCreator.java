/*
 * Rebuilds a LocationAvailability from a Parcel by reading fields in a loop, choosing each by the
 * id taken from its header, and passing the collected values to the constructor. newArray supplies
 * typed arrays as the Parcelable.Creator contract requires.
 */
package app.location2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.zzac;

public final class LocationAvailabilityCreator
    implements Parcelable.Creator
{

    public LocationAvailabilityCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // The loop below stops once the parcel's data position reaches this value.
        int end = SafeParcelReader.i0(parcel);
        boolean available = false;
        long timestamp = 0L;
        zzac statuses[] = null;
        // These starting values stand whenever the matching field id never appears, e.g. a parcel
        // without field 4 yields status 1000.
        int status = 1000;
        int firstStatus = 1;
        int secondStatus = 1;
        do
        {
            if(parcel.dataPosition() >= end)
                break;
            int header = SafeParcelReader.X(parcel);
            switch(SafeParcelReader.O(header))
            {
            // Ids outside 1 to 6 land here, and the loop then goes on with the next header.
            default:
                SafeParcelReader.h0(parcel, header);
                break;
            case 1:
                firstStatus = SafeParcelReader.Z(parcel, header);
                break;
            case 2:
                secondStatus = SafeParcelReader.Z(parcel, header);
                break;
            case 3:
                timestamp = SafeParcelReader.c0(parcel, header);
                break;
            case 4:
                status = SafeParcelReader.Z(parcel, header);
                break;
            case 5:
                statuses = SafeParcelReader.K(parcel, header, zzac.CREATOR);
                break;
            case 6:
                available = SafeParcelReader.P(parcel, header);
                break;
            }
        } while(true);
        SafeParcelReader.N(parcel, end);
        // Argument order differs from field order: field 4 comes first, then fields 1, 2, 3, 5 and
        // 6.
        return new LocationAvailability(status, firstStatus, secondStatus, timestamp, statuses, available);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new LocationAvailability[i];
    }
}
