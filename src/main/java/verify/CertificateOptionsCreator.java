/*
 * Rebuilds a zzq from a parcel by reading headers until the data position reaches the end offset.
 * The id taken from each header picks a local: 1 sets the flag, 2 the name, and 3 and 4 the two
 * ints. Other ids go to the default branch.
 */
package verify;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.zzq;

/** Creator class for zzq. */
public final class CertificateOptionsCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.i0(parcel);
    boolean flag = false;
    int firstValue = 0;
    String name = null;
    int secondValue = 0;
    // Fields may come in any order, and each case overwrites only its own local. Absent fields
    // keep the defaults above: false, null or 0.
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.X(parcel);
      switch (SafeParcelReader.O(header)) {
        case 1:
          flag = SafeParcelReader.P(parcel, header);
          break;
        case 2:
          name = SafeParcelReader.G(parcel, header);
          break;
        case 3:
          firstValue = SafeParcelReader.Z(parcel, header);
          break;
        case 4:
          secondValue = SafeParcelReader.Z(parcel, header);
          break;
        default:
          SafeParcelReader.h0(parcel, header);
          break;
      }
    }
    SafeParcelReader.N(parcel, end);
    return new zzq(flag, name, firstValue, secondValue);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzq[size];
  }
}
