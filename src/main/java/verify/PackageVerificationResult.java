/*
 * Immutable outcome of verifying a package. success() and failure() build it, and isVerified()
 * reports the flag. throwIfNotVerified() turns a failure into a SecurityException that carries the
 * stored message and cause.
 */
package verify;

import com.google.errorprone.annotations.CheckReturnValue;

import androidx.annotation.NonNull;
import javax.annotation.Nullable;

/**
 * The result class of verification.
 */
@CheckReturnValue
public class PackageVerificationResult {
  public final boolean success;

  public final String packageName;
  @Nullable public final String errorMessage;
  @Nullable public final Throwable cause;

  public PackageVerificationResult(
      String packageName,
      int code,
      boolean success,
      @Nullable String errorMessage,
      @Nullable Throwable cause) {
    this.packageName = packageName;
    this.success = success;
    this.errorMessage = errorMessage;
    this.cause = cause;
  }

  @NonNull
  public static PackageVerificationResult failure(
      @NonNull String packageName, @NonNull String message, @Nullable Throwable cause) {
    return new PackageVerificationResult(packageName, 1, false, message, cause);
  }

  @NonNull
  public static PackageVerificationResult success(@NonNull String packageName, int errorCode) {
    return new PackageVerificationResult(packageName, errorCode, true, null, null);
  }

  /** Returns true if the signature is verified; otherwise false. */
  public final boolean isVerified() {
    return success;
  }

  /**
   * Throw exception if the signature is not verified.
   *
   * <p>The exception is a {@link SecurityException}.
   */
  public final void throwIfNotVerified() {
    if (!success) {
      String prefix = "PackageVerificationRslt: ";
      // String.valueOf turns a null message into the text "null". A failure without a message
      // therefore gives "PackageVerificationRslt: null" instead of a NullPointerException.
      String errorMessage = String.valueOf(this.errorMessage);

      String message = prefix.concat(errorMessage);
      // The cause is chained only when one was recorded, so the exception keeps its stack trace.
      if (cause != null) {
        throw new SecurityException(message, cause);
      } else {
        throw new SecurityException(message);
      }
    }
  }
}
