/*
 * Checks a package's signing certificates through CertificateChecker and wraps the outcome in a
 * PackageVerificationResult. verify() builds a key from the package name and the skip flag, and
 * reuses the last successful result when the key matches; failures are returned but never cached.
 * verifyWithRetry() calls verify() a second time when the first result fails.
 */
package verify;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.zzae;
import com.google.errorprone.annotations.CheckReturnValue;
import com.google.errorprone.annotations.RestrictedInheritance;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Keep;
import util.Legacy;
import util.Preconditions;

/**
 * Implementation class to perform the package signature verification.
 */
@Keep
@Legacy
@CheckReturnValue
@RestrictedInheritance(
    allowedOnPath = ".*javatests.*/com/google/android/gms/common/.*",
    explanation = "Sub classing of GMS Core's APIs are restricted to testing fakes.",
    link = "go/gmscore-restrictedinheritance")
public class PkgSignatureVerifier {
  public static @Nullable VerifierHolder instance = null;

  // Immutable cache of the last verification, keyed by package name and skip flag. It is only
  // ever replaced by a new cache object.
  public volatile CachedResult cachedResult;

  public static VerifierHolder getInstance() {
    // Locking on the class keeps two threads from each creating a holder.
    synchronized (VerifierHolder.class) {
      if (instance == null) {
        instance = new VerifierHolder();
      }
      return instance;
    }
  }

  @Keep
  @Legacy
  public @NonNull PackageVerificationResult verify(
      @NonNull final Context context, @NonNull final String packageName) {
    boolean skipTotalVerification = SkipSignatureCheckInstallChecks.isFlagged(context);
    getInstance();
    // Throws zzae when CertificateChecker is not ready, and does so before the cache lookup, so a
    // cached success is not returned in that state.
    if (!CertificateChecker.isReady()) {
      throw new zzae();
    }
    // Example: package "com.example" with the flag set gives the key "com.example-1", so results
    // with and without the flag are cached apart.
    String key = packageName + (skipTotalVerification ? "-1" : "-0");

    // Only one result is cached. Verifying another package replaces it, so alternating between
    // packages rechecks every time.
    if (cachedResult == null || !CachedResult.getKey(cachedResult).equals(key)) {
      getInstance();
      CertificateCheckResult result =
          CertificateChecker.checkCertificates(
              packageName, skipTotalVerification, false, false);
      if (!result.success) {
        Preconditions.checkNotNull(result.message);
        return PackageVerificationResult.failure(
                packageName, result.message, result.cause);
      } else {
        cachedResult =
            new CachedResult(
                key, PackageVerificationResult.success(packageName, result.errorCode));
      }
    }
    return CachedResult.getResult(cachedResult);
  }

  @Keep
  @Legacy
  public @NonNull PackageVerificationResult verifyWithRetry(
      @NonNull final Context context, @NonNull final String packageName) {
    PackageVerificationResult result;
    try {
      result = verify(context, packageName);
      result.throwIfNotVerified();
    } catch (SecurityException e) {
      // Verify once more; a success now means the first result was flaky.
      result = verify(context, packageName);
      // If the retry also fails, its failed result is returned below instead of an exception.
      if (result.isVerified()) {
        Log.e("PkgSignatureVerifier", "Got flaky result during package signature verification", e);
        return result;
      }
    }
    return result;
  }
}
