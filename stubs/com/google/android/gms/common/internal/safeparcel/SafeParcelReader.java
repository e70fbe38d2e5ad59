// Stand-in: the Play Services safe-parcel reader, reading the format that parcel.util.ParcelWriter writes
// (field header = id | size << 16, size 0xffff followed by an int size, object header id 20293).
// The code calls it under readable names and under short names (i0, X, O, Z, c0, V, P, G, Y, C, L, K, h0, N).
package com.google.android.gms.common.internal.safeparcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.IntFunction;

public final class SafeParcelReader {
    private static final int OBJECT_HEADER = 20293;

    private SafeParcelReader() {}

    /** Thrown when the parcel does not hold what the header says. */
    public static class ParseException extends RuntimeException {
        public ParseException(String message, Parcel parcel) {
            super(message + " (at byte " + parcel.dataPosition() + " of " + parcel.dataSize() + ")");
        }
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xffff;
    }

    public static int readSize(Parcel parcel, int header) {
        if ((header & 0xffff0000) != 0xffff0000) {
            return header >>> 16;
        }
        return parcel.readInt();
    }

    /** Reads the object header and returns the position where the object ends. */
    public static int validateObjectHeader(Parcel parcel) {
        int header = readHeader(parcel);
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (getFieldId(header) != OBJECT_HEADER) {
            throw new ParseException("no object header here, field " + getFieldId(header), parcel);
        }
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new ParseException("the object's " + size + " bytes do not fit in the parcel", parcel);
        }
        return end;
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new ParseException("the fields did not end where the object ends, at byte " + end, parcel);
        }
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    private static void expectSize(Parcel parcel, int header, int expected) {
        checkSize(parcel, readSize(parcel, header), expected);
    }

    private static void checkSize(Parcel parcel, int size, int expected) {
        if (size != expected) {
            throw new ParseException("a field of " + size + " bytes where " + expected + " belong", parcel);
        }
    }

    public static int readInt(Parcel parcel, int header) {
        expectSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        expectSize(parcel, header, 8);
        return parcel.readLong();
    }

    public static float readFloat(Parcel parcel, int header) {
        expectSize(parcel, header, 4);
        return parcel.readFloat();
    }

    public static double readDouble(Parcel parcel, int header) {
        expectSize(parcel, header, 8);
        return parcel.readDouble();
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        expectSize(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    public static Float readFloatObject(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        checkSize(parcel, size, 4);
        return parcel.readFloat();
    }

    public static IBinder readIBinder(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder binder = parcel.readStrongBinder();
        parcel.setDataPosition(start + size);
        return binder;
    }

    public static String createString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static String[] createStringArray(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String[] value = parcel.createStringArray();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static ArrayList<String> createStringList(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList<String> value = parcel.createStringArrayList();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static Bundle createBundle(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle value = parcel.readBundle();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    /** Items are written as a count, then per item 0 for null or the item's byte length and its data. */
    public static <T> ArrayList<T> createTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        // Play Services reads this list with Android's Parcel.createTypedArrayList. That method
        // returns null for a negative count and reads the int before each item only as a nonzero
        // presence flag. This stub instead throws from new ArrayList when the count is negative,
        // and it treats that int as the item's byte length.
        int count = parcel.readInt();
        ArrayList<T> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            list.add(readNested(parcel, creator));
        }
        parcel.setDataPosition(start + size);
        return list;
    }

    public static <T> T[] createTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        // Likewise, Android's Parcel.createTypedArray returns null for a negative count and reads
        // each item's leading int only as a presence flag. This stub passes a negative count
        // straight to creator.newArray.
        int count = parcel.readInt();
        T[] array = creator.newArray(count);
        for (int i = 0; i < count; i++) {
            array[i] = readNested(parcel, creator);
        }
        parcel.setDataPosition(start + size);
        return array;
    }

    private static <T> T readNested(Parcel parcel, Parcelable.Creator<T> creator) {
        int length = parcel.readInt();
        if (length == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        T value = creator.createFromParcel(parcel);
        // Android's Parcel leaves the position wherever the item's creator stopped. This stub
        // jumps to start plus the length, which lands correctly only on data whose leading int is
        // the item's byte length, not a flag of 1.
        parcel.setDataPosition(start + length);
        return value;
    }

    public static void readList(Parcel parcel, int header, List list, ClassLoader loader) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return;
        }
        parcel.readList(list, loader);
        parcel.setDataPosition(start + size);
    }

    /**
     * A creator for the objects written as field 1 an int and field 2 a string (ConnectionResult,
     * Status, and the client identities zzd and zzaj); other fields are skipped.
     */
    public static <T> Parcelable.Creator<T> intAndStringCreator(BiFunction<Integer, String, T> make,
            IntFunction<T[]> newArray) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel parcel) {
                int end = validateObjectHeader(parcel);
                int number = 0;
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = readHeader(parcel);
                    switch (getFieldId(header)) {
                        case 1:
                            number = readInt(parcel, header);
                            break;
                        case 2:
                            text = createString(parcel, header);
                            break;
                        default:
                            skipUnknownField(parcel, header);
                    }
                }
                ensureAtEnd(parcel, end);
                return make.apply(number, text);
            }

            @Override
            public T[] newArray(int size) {
                return newArray.apply(size);
            }
        };
    }

    // The same reader under the short names some callers use.

    public static int i0(Parcel parcel) {
        return validateObjectHeader(parcel);
    }

    public static int X(Parcel parcel) {
        return readHeader(parcel);
    }

    public static int O(int header) {
        return getFieldId(header);
    }

    public static int Z(Parcel parcel, int header) {
        return readInt(parcel, header);
    }

    public static long c0(Parcel parcel, int header) {
        return readLong(parcel, header);
    }

    public static float V(Parcel parcel, int header) {
        return readFloat(parcel, header);
    }

    public static boolean P(Parcel parcel, int header) {
        return readBoolean(parcel, header);
    }

    public static String G(Parcel parcel, int header) {
        return createString(parcel, header);
    }

    public static IBinder Y(Parcel parcel, int header) {
        return readIBinder(parcel, header);
    }

    public static <T> T C(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return createParcelable(parcel, header, creator);
    }

    public static <T> ArrayList<T> L(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return createTypedList(parcel, header, creator);
    }

    public static <T> T[] K(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return createTypedArray(parcel, header, creator);
    }

    public static void h0(Parcel parcel, int header) {
        skipUnknownField(parcel, header);
    }

    public static void N(Parcel parcel, int end) {
        ensureAtEnd(parcel, end);
    }
}
