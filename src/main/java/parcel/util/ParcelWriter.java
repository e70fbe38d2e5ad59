/*
 * Writes values into an Android Parcel as numbered fields, each preceded by a header int that
 * carries the field position. Values of known size, such as primitives and boxed numbers, get a
 * single header int that packs the position and the byte count. Variable-length values go through
 * beginHeader, which writes a marker int and a zero length placeholder. The payload follows, and
 * endHeader then seeks back to patch in the payload length before returning to the end. Every
 * beginHeader must be paired with an endHeader call that uses the offset it returned. Elements of
 * Parcelable collections are framed by writeNestedParcelable as length-prefixed blocks.
 */
package parcel.util;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * All methods are static and keep no state of their own; the only shared state is the Parcel's
 * data position, which the header helpers move back and forth, so each field's writes must finish
 * before the next field starts.
 */
public class ParcelWriter {

  /**
   * Encodes a BigDecimal as the two's-complement bytes of its unscaled value, length-prefixed by
   * writeByteArray, followed by the scale int; for example 12.34 becomes unscaled 1234 with scale
   * 2.
   */
  public static void writeBigDecimal(@NonNull Parcel parcel, int position,
      @NonNull BigDecimal value, boolean nullable) {
    // Null handling shared by every nullable writer below: with nullable set, a header with size 0
    // records the field as present but null; otherwise nothing is written and the field is simply
    // absent from the stream.
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    // A long header is used because the payload length is not known until the bytes are written;
    // startPosition is the offset just past the placeholder and must be handed to endHeader.
    int startPosition = beginHeader(parcel, position);
    parcel.writeByteArray(value.unscaledValue().toByteArray());
    parcel.writeInt(value.scale());
    endHeader(parcel, startPosition);
  }

  public static void writeBigDecimalArray(@NonNull Parcel parcel, int position,
      @NonNull BigDecimal[] value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    // The element count goes first, then each element as bytes plus scale; a null element throws
    // NullPointerException when unscaledValue is called, after earlier elements are already
    // written.
    int count = value.length;
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      parcel.writeByteArray(value[i].unscaledValue().toByteArray());
      parcel.writeInt(value[i].scale());
    }
    endHeader(parcel, startPosition);
  }

  public static void writeBigInteger(@NonNull Parcel parcel, int position,
      @NonNull BigInteger value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    parcel.writeByteArray(value.toByteArray());
    endHeader(parcel, startPosition);
  }

  public static void writeBigIntegerArray(@NonNull Parcel parcel, int position,
      @NonNull BigInteger[] value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = value.length;
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      parcel.writeByteArray(value[i].toByteArray());
    }
    endHeader(parcel, startPosition);
  }

  /**
   * Fixed-size primitives use the one-int short header because their size is known up front; a
   * boolean is stored as a full int, 1 or 0, hence the size 4.
   */
  public static void writeBoolean(@NonNull Parcel parcel, int position, boolean value) {
    writeHeader(parcel, position, 4);
    parcel.writeInt(value ? 1 : 0);
  }

  public static void writeBooleanObject(@NonNull Parcel parcel, int position,
      @NonNull Boolean value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    // Same layout as writeBoolean, so once a value is present the stream does not show whether it
    // came from a boxed or a primitive boolean.
    writeHeader(parcel, position, 4);
    parcel.writeInt(value ? 1 : 0);
  }

  public static void writeBooleanArray(@NonNull Parcel parcel, int position,
      @NonNull boolean[] value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    parcel.writeBooleanArray(value);
    endHeader(parcel, startPosition);
  }

  public static void writeBooleanList(@NonNull Parcel parcel, int position,
      @NonNull List<Boolean> value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = value.size();
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      // Each element is unboxed, so a null element throws NullPointerException rather than being
      // encoded.
      parcel.writeInt(value.get(i).booleanValue() ? 1 : 0);
    }
    endHeader(parcel, startPosition);
  }

  public static void writeBundle(@NonNull Parcel parcel, int position, @NonNull Bundle value,
      boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    parcel.writeBundle(value);
    endHeader(parcel, startPosition);
  }

  public static void writeByteValue(@NonNull Parcel parcel, int position, byte value) {
    writeHeader(parcel, position, 4);
    // The byte is widened to a full int, so the header records 4 bytes rather than 1; a negative
    // byte such as -1 is sign-extended to 0xFFFFFFFF.
    parcel.writeInt((int) value);
  }

  public static void writeByteArray(@NonNull Parcel parcel, int position, @NonNull byte[] value,
      boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    parcel.writeByteArray(value);
    endHeader(parcel, startPosition);
  }

  public static void writeByteArrayArray(@NonNull Parcel parcel, int position,
      @NonNull byte[][] value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = value.length;
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      parcel.writeByteArray(value[i]);
    }
    endHeader(parcel, startPosition);
  }

  /**
   * Entries are written as key and value pairs in index order, and SparseArray keeps its keys
   * ascending; writeByteArray length-prefixes each value.
   */
  public static void writeByteArraySparseArray(@NonNull Parcel parcel, int position,
      @NonNull SparseArray<byte[]> value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = value.size();
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      parcel.writeInt(value.keyAt(i));
      parcel.writeByteArray(value.valueAt(i));
    }
    endHeader(parcel, startPosition);
  }

  public static void writeCharValue(@NonNull Parcel parcel, int position, char value) {
    writeHeader(parcel, position, 4);
    // A char widens to int without sign extension, so the stored int stays in 0..65535.
    parcel.writeInt((int) value);
  }

  public static void writeCharArray(@NonNull Parcel parcel, int position, @NonNull char[] value,
      boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    parcel.writeCharArray(value);
    endHeader(parcel, startPosition);
  }

  public static void writeDoubleValue(@NonNull Parcel parcel, int position, double value) {
    // Doubles and longs take the 8-byte short header, while ints, floats and the widened small
    // types take 4.
    writeHeader(parcel, position, 8);
    parcel.writeDouble(value);
  }

  public static void writeDoubleArray(@NonNull Parcel parcel, int position,
      @NonNull double[] value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    parcel.writeDoubleArray(value);
    endHeader(parcel, startPosition);
  }

  public static void writeDoubleList(@NonNull Parcel parcel, int position,
      @NonNull List<Double> value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = value.size();
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      parcel.writeDouble(value.get(i).doubleValue());
    }
    endHeader(parcel, startPosition);
  }

  /**
   * A boxed Double uses the same 8-byte short header as writeDoubleValue, and it is auto-unboxed
   * only after the null check has passed.
   */
  public static void writeDouble(@NonNull Parcel parcel, int position, @NonNull Double value,
      boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    writeHeader(parcel, position, 8);
    parcel.writeDouble(value);
  }

  public static void writeFloatValue(@NonNull Parcel parcel, int position, float value) {
    writeHeader(parcel, position, 4);
    parcel.writeFloat(value);
  }

  public static void writeFloatArray(@NonNull Parcel parcel, int position, @NonNull float[] value,
      boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    parcel.writeFloatArray(value);
    endHeader(parcel, startPosition);
  }

  public static void writeFloatList(@NonNull Parcel parcel, int position,
      @NonNull List<Float> value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = value.size();
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      parcel.writeFloat(value.get(i).floatValue());
    }
    endHeader(parcel, startPosition);
  }

  public static void writeFloat(@NonNull Parcel parcel, int position, @NonNull Float value,
      boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    writeHeader(parcel, position, 4);
    parcel.writeFloat(value);
  }

  /**
   * writeStrongBinder writes an object reference rather than plain value bytes; the long header
   * still measures how many bytes that reference occupies in this Parcel.
   */
  public static void writeIBinder(@NonNull Parcel parcel, int position, @NonNull IBinder value,
      boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    parcel.writeStrongBinder(value);
    endHeader(parcel, startPosition);
  }

  public static void writeIBinderArray(@NonNull Parcel parcel, int position,
      @NonNull IBinder[] value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    parcel.writeBinderArray(value);
    endHeader(parcel, startPosition);
  }

  public static void writeIBinderList(@NonNull Parcel parcel, int position,
      @NonNull List<IBinder> value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    parcel.writeBinderList(value);
    endHeader(parcel, startPosition);
  }

  public static void writeIntValue(@NonNull Parcel parcel, int position, int value) {
    writeHeader(parcel, position, 4);
    parcel.writeInt(value);
  }

  public static void writeIntArray(@NonNull Parcel parcel, int position, @NonNull int[] value,
      boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    parcel.writeIntArray(value);
    endHeader(parcel, startPosition);
  }

  public static void writeIntegerList(@NonNull Parcel parcel, int position,
      @NonNull List<Integer> value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = value.size();
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      parcel.writeInt(value.get(i).intValue());
    }
    endHeader(parcel, startPosition);
  }

  public static void writeInteger(@NonNull Parcel parcel, int position, @NonNull Integer value,
      boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    writeHeader(parcel, position, 4);
    parcel.writeInt(value);
  }

  /**
   * Parcel.writeList tags each element with its type, so every element must be a type that Parcel
   * can write as a generic value.
   */
  public static void writeList(@NonNull Parcel parcel, int position, @NonNull List valueList,
      boolean nullable) {
    if (valueList == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    parcel.writeList(valueList);
    endHeader(parcel, startPosition);
  }

  public static void writeLongValue(@NonNull Parcel parcel, int position, long value) {
    writeHeader(parcel, position, 8);
    parcel.writeLong(value);
  }

  public static void writeLongArray(@NonNull Parcel parcel, int position, @NonNull long[] value,
      boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    parcel.writeLongArray(value);
    endHeader(parcel, startPosition);
  }

  public static void writeLongList(@NonNull Parcel parcel, int position,
      @NonNull List<Long> value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = value.size();
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      parcel.writeLong(value.get(i).longValue());
    }
    endHeader(parcel, startPosition);
  }

  public static void writeLong(@NonNull Parcel parcel, int position, @NonNull Long value,
      boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    writeHeader(parcel, position, 8);
    parcel.writeLong(value);
  }

  /**
   * Copies value's raw bytes, from offset 0 up to its dataSize, into this Parcel; the header
   * length is the only framing, and value's own data position plays no part.
   */
  public static void writeParcel(@NonNull Parcel parcel, int position, @NonNull Parcel value,
      boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    parcel.appendFrom(value, 0, value.dataSize());
    endHeader(parcel, startPosition);
  }

  /**
   * Each item's byte size is written before its bytes, so items can be split apart again; a null
   * item is written as size 0 with no bytes.
   */
  public static void writeParcelArray(@NonNull Parcel parcel, int position,
      @NonNull Parcel[] value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = value.length;
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      Parcel parcelItem = value[i];
      if (parcelItem != null) {
        parcel.writeInt(parcelItem.dataSize());
        parcel.appendFrom(parcelItem, 0, parcelItem.dataSize());
      } else {
        parcel.writeInt(0);
      }
    }
    endHeader(parcel, startPosition);
  }

  public static void writeParcelList(@NonNull Parcel parcel, int position,
      @NonNull List<Parcel> value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = value.size();
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      Parcel parcelItem = value.get(i);
      if (parcelItem != null) {
        parcel.writeInt(parcelItem.dataSize());
        parcel.appendFrom(parcelItem, 0, parcelItem.dataSize());
      } else {
        parcel.writeInt(0);
      }
    }
    endHeader(parcel, startPosition);
  }

  public static void writeSparseParcelArray(@NonNull Parcel parcel, int position,
      @NonNull SparseArray<Parcel> value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = value.size();
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      parcel.writeInt(value.keyAt(i));
      Parcel parcelItem = value.valueAt(i);
      if (parcelItem != null) {
        parcel.writeInt(parcelItem.dataSize());
        parcel.appendFrom(parcelItem, 0, parcelItem.dataSize());
      } else {
        parcel.writeInt(0);
      }
    }
    endHeader(parcel, startPosition);
  }

  /**
   * The flag is passed straight to writeToParcel, which writes into this same Parcel; it may call
   * these helpers for its own fields, nesting complete begin and end pairs inside this one.
   */
  public static void writeParcelable(@NonNull Parcel parcel, int position,
      @NonNull Parcelable value, int flag, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    value.writeToParcel(parcel, flag);
    endHeader(parcel, startPosition);
  }

  /**
   * Delegates to the platform's static PendingIntent helper, and the long header records however
   * many bytes it produces.
   */
  public static void writePendingIntent(@NonNull Parcel parcel, int position,
      @NonNull PendingIntent value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    PendingIntent.writePendingIntentOrNullToParcel(value, parcel);
    endHeader(parcel, startPosition);
  }

  /**
   * A short is sign-extended to int, so the field takes 4 bytes like byte and char.
   */
  public static void writeShortValue(@NonNull Parcel parcel, int position, short value) {
    writeHeader(parcel, position, 4);
    parcel.writeInt((int) value);
  }

  public static void writeSparseBooleanArray(@NonNull Parcel parcel, int position,
      @NonNull SparseBooleanArray value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    parcel.writeSparseBooleanArray(value);
    endHeader(parcel, startPosition);
  }

  /**
   * Each value is unboxed after its key is written, so a null value throws NullPointerException
   * with the key already in the Parcel.
   */
  public static void writeSparseDoubleArray(@NonNull Parcel parcel, int position,
      @NonNull SparseArray<Double> value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = value.size();
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      parcel.writeInt(value.keyAt(i));
      parcel.writeDouble(value.valueAt(i).doubleValue());
    }
    endHeader(parcel, startPosition);
  }

  public static void writeSparseFloatArray(@NonNull Parcel parcel, int position,
      @NonNull SparseArray<Float> value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = value.size();
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      parcel.writeInt(value.keyAt(i));
      parcel.writeFloat(value.valueAt(i).floatValue());
    }
    endHeader(parcel, startPosition);
  }

  public static void writeSparseIBinderArray(@NonNull Parcel parcel, int position,
      @NonNull SparseArray<IBinder> value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = value.size();
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      parcel.writeInt(value.keyAt(i));
      parcel.writeStrongBinder(value.valueAt(i));
    }
    endHeader(parcel, startPosition);
  }

  /**
   * After the count int, each entry takes 8 bytes; for example, 3 entries give a payload of 4 + 24
   * = 28 bytes, which endHeader records.
   */
  public static void writeSparseIntArray(@NonNull Parcel parcel, int position,
      @NonNull SparseIntArray value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = value.size();
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      parcel.writeInt(value.keyAt(i));
      parcel.writeInt(value.valueAt(i));
    }
    endHeader(parcel, startPosition);
  }

  /**
   * Each entry is a 4-byte key plus an 8-byte long, 12 bytes per entry after the count.
   */
  public static void writeSparseLongArray(@NonNull Parcel parcel, int position,
      @NonNull SparseLongArray value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = value.size();
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      parcel.writeInt(value.keyAt(i));
      parcel.writeLong(value.valueAt(i));
    }
    endHeader(parcel, startPosition);
  }

  public static void writeString(@NonNull Parcel parcel, int position, @NonNull String value,
      boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    parcel.writeString(value);
    endHeader(parcel, startPosition);
  }

  public static void writeStringArray(@NonNull Parcel parcel, int position,
      @NonNull String[] value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    parcel.writeStringArray(value);
    endHeader(parcel, startPosition);
  }

  public static void writeStringList(@NonNull Parcel parcel, int position, @NonNull List<String> value,
      boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    parcel.writeStringList(value);
    endHeader(parcel, startPosition);
  }

  public static void writeSparseStringArray(@NonNull Parcel parcel, int position,
      @NonNull SparseArray<String> value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = value.size();
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      parcel.writeInt(value.keyAt(i));
      parcel.writeString(value.valueAt(i));
    }
    endHeader(parcel, startPosition);
  }

  /**
   * List elements are framed by writeNestedParcelable with flag 0, since this method takes no
   * flag; a null element is a single 0 int in place of the length prefix.
   */
  public static <T extends Parcelable> void writeParcelableList(@NonNull Parcel parcel,
      int position, @NonNull List<T> list, boolean isNullable) {
    if (list == null) {
      if (isNullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = list.size();
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      Parcelable item = list.get(i);
      // The 0 marker occupies the slot where a non-null element's length prefix would go.
      if (item == null) {
        parcel.writeInt(0); // null marker
      } else {
        writeNestedParcelable(parcel, item, 0);
      }
    }
    endHeader(parcel, startPosition);
  }

  public static <T extends Parcelable> void writeSparseParcelableArray(@NonNull Parcel parcel,
      int position, @NonNull SparseArray<T> value, boolean nullable) {
    if (value == null) {
      if (nullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = value.size();
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      parcel.writeInt(value.keyAt(i));
      Parcelable item = value.valueAt(i);
      if (item == null) {
        parcel.writeInt(0); // null marker
      } else {
        writeNestedParcelable(parcel, item, 0);
      }
    }
    endHeader(parcel, startPosition);
  }

  /**
   * Unlike the list and sparse-array writers, this array writer passes the caller's flag to every
   * element.
   */
  public static <T extends Parcelable> void writeParcelableArray(@NonNull Parcel parcel,
      int position, @NonNull T[] array, int flag, boolean isNullable) {
    if (array == null) {
      if (isNullable) {
        writeHeader(parcel, position, 0);
      }
      return;
    }
    int startPosition = beginHeader(parcel, position);
    int count = array.length;
    parcel.writeInt(count);
    for (int i = 0; i < count; i++) {
      Parcelable item = array[i];
      if (item == null) {
        parcel.writeInt(0); // null marker
      } else {
        writeNestedParcelable(parcel, item, flag);
      }
    }
    endHeader(parcel, startPosition);
  }


  /**
   * The first int has all 16 upper bits set and the position in the lower 16 bits, so position 5
   * gives 0xffff0005; any position bits above 16 are hidden by the OR. The second int is the
   * length placeholder that endHeader patches.
   */
  public static int beginHeader(Parcel parcel, int position) {
    /* SupportParcelHeaderBeginSentinel */parcel.writeInt(0xffff0000 | position);
    /* HeaderBytesPlaceholder */parcel.writeInt(0);
    // The returned offset is the first payload byte, just past the placeholder, so the placeholder
    // sits at startPosition - 4.
    return parcel.dataPosition();
  }

  public static void writeHeader(Parcel parcel, int position, int bytes) {
    // Shift binds tighter than OR, so this is position | (bytes << 16): position 3 with 4 bytes
    // gives 0x00040003, and a null field gives just 0x00000003. The position must fit in 16 bits
    // to stay clear of the size bits.
    parcel.writeInt(position | bytes << 16);
  }

  /**
   * Must run exactly once for each beginHeader, after the whole payload is written; it seeks back,
   * patches and seeks forward, so the Parcel ends at the end of the payload as before the call.
   */
  public static void endHeader(Parcel parcel, int startPosition) {
    // Example trace: if beginHeader returned 108 and the payload wrote 12 bytes, endPosition is
    // 120, the int 12 is written at offset 104, and the position returns to 120.
    int endPosition = parcel.dataPosition();
    /* return to the placeholder for the header bytes */
    parcel.setDataPosition(startPosition - 4);
    /* write the header bytes we got for start to end*/
    parcel.writeInt(endPosition - startPosition);
    /* now return to the end of the parcel */
    parcel.setDataPosition(endPosition);
  }

  /**
   * Unlike beginHeader there is no marker int, only a length prefix, written first as placeholder
   * 1 and then patched with the byte count of value's output.
   */
  public static void writeNestedParcelable(Parcel parcel, Parcelable value, int flag) {
    int startPosition = parcel.dataPosition();
    /* length placeholder */parcel.writeInt(1);
    // The length covers only what writeToParcel writes, not the 4-byte prefix; for example, a
    // prefix at 40..43 and a payload at 44..63 give a length of 20.
    int dataSizeStartPosition = parcel.dataPosition();
    value.writeToParcel(parcel, flag);
    int dataSizeEndPosition = parcel.dataPosition();
    /* return to the length placeholder */parcel.setDataPosition(startPosition);
    /* write the bytes in the length field */parcel.writeInt(
        dataSizeEndPosition - dataSizeStartPosition);
    /* set position back to end */parcel.setDataPosition(dataSizeEndPosition);
  }

  /**
   * Opens a long header with a fixed field number instead of a caller-supplied position; the
   * returned offset must later be passed to finishHeader so the total length gets patched in.
   */
  public static int beginDefaultHeader(@NonNull Parcel parcel) {
    return beginHeader(parcel, /* default header */20293);
  }

  /**
   * Named counterpart to beginDefaultHeader; it patches the length exactly as endHeader does, so
   * the argument must be the offset beginDefaultHeader returned.
   */
  public static void finishHeader(@NonNull Parcel parcel, int position) {
    endHeader(parcel, position);
  }
}
