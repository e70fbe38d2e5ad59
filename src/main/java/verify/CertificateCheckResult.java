package verify;

import android.util.Log;

import com.google.errorprone.annotations.CheckReturnValue;

import androidx.annotation.NonNull;
import javax.annotation.Nullable;

/** This class represents a certificate check result. */
@CheckReturnValue
public class CertificateCheckResult {

  public static final CertificateCheckResult SUCCESS =
      new CertificateCheckResult(true, 3 , 1, null, null);

  // Whether it passes a certificate check.
  public final boolean success;

  public final int errorCode;

  // Detailed message of the result.
  @Nullable public final String message;

  public final @Nullable Throwable cause;

  public CertificateCheckResult(
      boolean success, int errorCode, int notUsed, @Nullable String message, @Nullable Throwable cause) {
    this.success = success;
    this.errorCode = errorCode;
    this.message = message;
    this.cause = cause;
  }

  /**
   * Returns the shared success result, with no error message.
   *
   * <p>When possible, consider using {@link #successWithCode(int)} instead.
   */
  @Deprecated
  public static CertificateCheckResult getSuccess() {
    return SUCCESS;
  }

  /**
   * Returns a success result with the given code and no error message.
   */
  public static CertificateCheckResult successWithCode(int errorCode) {
    return new CertificateCheckResult(true, errorCode, 1, null, null);
  }

  /**
   * Returns a failure result with the given message.
   */
  public static CertificateCheckResult failure(@NonNull String message) {
    return new CertificateCheckResult(false, 1, 5, message, null);
  }

  public static CertificateCheckResult failureWithCause(
      @NonNull String message, @NonNull Throwable cause) {
    return new CertificateCheckResult(false, 1, 5, message, cause);
  }

  /**
   * Returns a failure result with the given code, message and cause.
   */
  public static CertificateCheckResult create(
      int errorCode,
      int notUsed,
      @NonNull String message,
      @Nullable Throwable cause) {
    return new CertificateCheckResult(false, errorCode, notUsed, message, cause);
  }

  /**
   * Returns the message that describes the result.
   *
   * <p>For success, the message will be null.
   */
  @Nullable
  public String getMessage() {
    return message;
  }

  /**
   * Logs the message and cause at debug level if the result failed.
   */
  public final void logIfFailed() {
    if (!success && Log.isLoggable("GoogleCertificatesRslt", 3)) {
      if (cause != null) {
        Log.d("GoogleCertificatesRslt", getMessage(), cause);
      } else {
        Log.d("GoogleCertificatesRslt", getMessage());
      }
    }
  }

  // The extra arguments are ignored; this always builds a failure with no message.
  public CertificateCheckResult(
      boolean success,
      int errorCode,
      int notUsed,
      String message,
      Throwable cause,
      CheckResultMarker marker) {
    this(false, 1, 5, null, null);
  }
}
