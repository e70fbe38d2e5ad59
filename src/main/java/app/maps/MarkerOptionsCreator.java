/*
 * Rebuilds a MarkerOptions from a Parcel written in the SafeParcel layout. Each field arrives as a
 * header plus a payload. The loop reads headers up to the end offset, dispatches on field id into
 * a local, and then passes all the locals to the MarkerOptions constructor. Fields missing from
 * the parcel keep the defaults set before the loop.
 */
package app.maps;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public final class MarkerOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader reads the object header and returns the offset where this object's
        // data ends; the loop stops there, not at the end of the whole parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        LatLng latLng = null;
        String field3 = null;
        String field4 = null;
        IBinder field5 = null;
        float field6 = 0.0f;
        float field7 = 0.0f;
        boolean field8 = false;
        boolean field9 = false;
        boolean field10 = false;
        float field11 = 0.0f;
        // Unlike the other numeric locals, field12 defaults to 0.5f and field14 to 1.0f, so a
        // parcel that omits them does not produce zero for those values.
        float field12 = 0.5f;
        float field13 = 0.0f;
        float field14 = 1.0f;
        float field15 = 0.0f;
        int field19 = 0;
        IBinder field18 = null;
        int field17 = 0;
        String field20 = null;
        float field21 = 0.0f;
        // Fields may come in any order, and each one is read whole. Ids 1 and 16 have no case, so
        // they fall to the default branch and are skipped.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    latLng = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    field3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 7:
                    field7 = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 8:
                    field8 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    field9 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    field10 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    field11 = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 12:
                    field12 = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 13:
                    field13 = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 14:
                    field14 = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 15:
                    field15 = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 17:
                    field17 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 18:
                    field18 = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 19:
                    field19 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 20:
                    field20 = SafeParcelReader.createString(parcel, header);
                    break;
                case 21:
                    field21 = SafeParcelReader.readFloat(parcel, header);
                    break;
                default:
                    // skipUnknownField moves past the payload using the size in its header, so an
                    // unrecognised field does not misalign the next read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that the read position landed exactly on end; a mismatch means the parcel is
        // malformed.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order differs from declaration order: field17, field18 and field19 are passed
        // in id order, and this order must match the MarkerOptions constructor.
        return new MarkerOptions(latLng, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field17, field18, field19, field20, field21);
    }

    @Override
    public final Object[] newArray(int i) {
        return new MarkerOptions[i];
    }
}
