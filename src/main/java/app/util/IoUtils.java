package app.util;

import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.Nullable;

import androidx.annotation.NonNull;
import androidx.annotation.Keep;
import util.Legacy;
import util.Preconditions;

/**
 * Utility methods for dealing with {@link java.io.InputStream InputStreams} and
 * {@link java.io.OutputStream OutputStreams}.
 */
@Deprecated
@Keep
@Legacy
public final class IoUtils {

  /**
   * Attempt to close a closeable. Failures are ignored.
   */
  @Keep
  public static void closeQuietly(@Nullable Closeable closeable) {
    // A null argument does nothing; only IOException from close() is swallowed, so runtime
    // exceptions still propagate.
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException ignored) {
      }
    }
  }

  /**
   * @see #closeQuietly(Closeable)
   */
  @Keep
  public static void closeQuietly(@Nullable ParcelFileDescriptor parcelFileDescriptor) {
    // Same contract as the Closeable overload, for ParcelFileDescriptor callers.
    if (parcelFileDescriptor != null) {
      try {
        parcelFileDescriptor.close();
      } catch (IOException ignored) {
      }
    }
  }

  /**
   * Arbitrary buffer size of 1k.
   */
  private static final int BUFFER_SIZE = 1024;

  /**
   * Copies the content of an {@link InputStream} into an {@link OutputStream}.  Before using, make
   * sure neither {@code inputStream} nor {@code outputStream} is {@code null}.
   *
   * @param inputStream {@link InputStream} to read from.
   * @param outputStream {@link OutputStream} to write to.
   * @param shouldClose {@code true} to close the input and output streams.
   * @param bufferSize read/write buffer size to use when copying.
   * @return The number of bytes, possibly zero, that were actually copied.
   */
  @Keep
  @Deprecated
  public static long copyStream(@NonNull InputStream inputStream, @NonNull OutputStream outputStream,
      boolean shouldClose, int bufferSize)
      throws IOException {
    // A long, so totals above Integer.MAX_VALUE bytes are counted without overflow.
    long total = 0;
    byte buffer[] = new byte[bufferSize];
    int count;

    try {
      // Each read takes at most bufferSize bytes; the loop ends only when read reports end of
      // stream with -1.
      while ((count = inputStream.read(buffer, 0, bufferSize)) != -1) {
        total += count;
        outputStream.write(buffer, 0, count);
      }
    } finally {
      // Runs whether the copy finished or threw, so with shouldClose both streams are closed on
      // every path. Close failures are dropped, so they never replace the copy's own exception.
      if (shouldClose) {
        closeQuietly(inputStream);
        closeQuietly(outputStream);
      }
    }
    // Zero when the input is already at end of stream.
    return total;
  }

  /**
   * Gzip magic number.
   */
  private static final int GZIP_MN = 0x8B1F;

  /**
   * Is this data gzipped?
   *
   * @param data data to test.
   * @return {@code true} if it is gzipped.
   */
  @Keep
  public static boolean isGzip(@NonNull byte[] data) {
    // First two bytes contain the gzip magic number, which can be used to help identify gzip files
    return (data.length > 1) && ((0xff & data[0]) | (0xff00 & (data[1] << 8))) == GZIP_MN;
  }

  /**
   * Write contents of InputStream into a byte array.
   *
   * @param inputStream {@link InputStream} to read from.
   * @param shouldClose {@code true} to close the input stream.
   * @return A byte array containing the "dumped" content of the input stream.
   */
  @Keep
  @Deprecated
  @NonNull
  public static byte[] toByteArray(@NonNull InputStream inputStream, boolean shouldClose)
      throws IOException {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    // Closing a ByteArrayOutputStream has no effect, so its bytes stay readable even after
    // shouldClose closes it.
    copyStream(inputStream, byteArrayOutputStream, shouldClose,
        BUFFER_SIZE);
    return byteArrayOutputStream.toByteArray();
  }

  /**
   * Convenience method for eliminating the boolean shouldClose argument of
   * {@link #toByteArray(InputStream, boolean)}.
   *
   * @see #toByteArray(InputStream, boolean)
   */
  @Keep
  @Deprecated
  @NonNull
  public static byte[] toByteArray(@NonNull InputStream inputStream)
      throws IOException {
    // This overload always closes the input stream.
    return toByteArray(inputStream, true);
  }

  /**
   * Copies input stream to output stream.
   *
   * @see #toByteArray(InputStream, boolean)
   */
  @Keep
  @Deprecated
  public static long copy(@NonNull InputStream inputStream, @NonNull OutputStream outputStream)
      throws IOException {
    // Both streams are left open; the caller still owns them and must close them.
    return copyStream(inputStream, outputStream, false, BUFFER_SIZE);
  }

  /**
   * Equivalent to InputStream#readAllBytes().
   */
  @Keep
  @Deprecated
  @NonNull
  public static byte[] readAllBytes(@NonNull InputStream inputStream) throws IOException {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    byte[] buffer = new byte[BUFFER_SIZE * 4];
    int read;
    Preconditions.checkNotNull(inputStream);
    Preconditions.checkNotNull(byteArrayOutputStream);
    // Unlike toByteArray(InputStream), this leaves the stream open. It reads 4096 bytes at a time,
    // and an empty stream yields an empty array.
    while ((read = inputStream.read(buffer)) != -1) {
      byteArrayOutputStream.write(buffer, 0, read);
    }
    return byteArrayOutputStream.toByteArray();
  }
}
