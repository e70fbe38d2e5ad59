/*
 * Rebuilds a zzo from a parcel by reading headers until the data position reaches the end offset.
 * The id from each header picks a local: 1 sets the name, 2, 3 and 5 the three flags, and 4 the
 * binder. Other ids go to the default branch, and unset fields keep null or false.
 */
package verify;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.zzo;

/** Creator class for zzo. */
public final class PackageResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.i0(parcel);
    String name = null;
    IBinder binder = null;
    boolean firstFlag = false;
    boolean secondFlag = false;
    boolean thirdFlag = false;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.X(parcel);
      switch (SafeParcelReader.O(header)) {
        case 1:
          name = SafeParcelReader.G(parcel, header);
          break;
        case 2:
          firstFlag = SafeParcelReader.P(parcel, header);
          break;
        case 3:
          secondFlag = SafeParcelReader.P(parcel, header);
          break;
        case 4:
          binder = SafeParcelReader.Y(parcel, header);
          break;
        case 5:
          thirdFlag = SafeParcelReader.P(parcel, header);
          break;
        default:
          SafeParcelReader.h0(parcel, header);
          break;
      }
    }
    SafeParcelReader.N(parcel, end);
    // The constructor order differs from the field ids: the flags from ids 2 and 3 come before the
    // binder from id 4.
    return new zzo(name, firstFlag, secondFlag, binder, thirdFlag);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzo[size];
  }
}
