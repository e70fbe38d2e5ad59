/*
 * Rebuilds PolygonOptions from SafeParcel data. It reads headers up to the object's end offset,
 * dispatches each field id into a local, skips unknown ids, checks that the end offset was
 * reached, and passes the locals to the PolygonOptions constructor. Missing fields keep their
 * defaults from before the loop.
 */
package app.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;

public final class PolygonOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        float field4 = 0.0f;
        int field5 = 0;
        int field6 = 0;
        float field7 = 0.0f;
        boolean field8 = false;
        boolean field9 = false;
        boolean field10 = false;
        int field11 = 0;
        ArrayList field2 = null;
        // field3 starts as an empty list because readList fills an existing list rather than
        // returning one. field2 and field12 come from createTypedList and stay null if they are
        // missing.
        ArrayList field3 = new ArrayList();
        ArrayList field12 = null;
        // Each field is read whole in one pass of the loop, so field ids may arrive in any order.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    field2 = SafeParcelReader.createTypedList(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    // readList is given this class's class loader, which the Parcel uses to
                    // resolve the classes of the list's elements.
                    SafeParcelReader.readList(parcel, header, field3, PolygonOptionsCreator.class.getClassLoader());
                    break;
                case 4:
                    field4 = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.readInt(parcel, header);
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
                    field11 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 12:
                    field12 = SafeParcelReader.createTypedList(parcel, header, PatternItem.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments go in field-id order, field2 through field12, which must match the parameter
        // order of the PolygonOptions constructor.
        return new PolygonOptions(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PolygonOptions[i];
    }
}
