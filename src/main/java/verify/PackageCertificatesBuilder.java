/*
 * Collects a package name, a minimum version and two cert lists, then build() checks them and
 * makes a PackageCertificateConfig. Setters return the builder for chaining and may be called in
 * any order or more than once; the last value wins. Only build() validates.
 */
package verify;

import com.google.android.gms.internal.common.zzag;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import androidx.annotation.Nullable;
import util.Preconditions;

import java.util.List;

/**
 * Builder for {@link PackageCertificateConfig} instances.
 */
public final class PackageCertificatesBuilder {
  @Nullable public String packageName = null;
  /**
   * -1 marks the version as unset. build() rejects any negative value, so setMinimumVersion must
   * be called with 0 or more.
   */
  public long minimumVersion = -1L;

  public zzag testCerts = zzag.zzl();
  public zzag prodCerts = zzag.zzl();

  @CanIgnoreReturnValue
  public final PackageCertificatesBuilder setMinimumVersion(long minimumVersion) {
    this.minimumVersion = minimumVersion;
    return this;
  }

  @CanIgnoreReturnValue
  public final PackageCertificatesBuilder setProdCerts(List list) {
    // A null list fails here, at set time, not later in build().
    Preconditions.checkNotNull(list);
    this.prodCerts = zzag.zzk(list);
    return this;
  }

  @CanIgnoreReturnValue
  public final PackageCertificatesBuilder setTestCerts(List list) {
    Preconditions.checkNotNull(list);
    this.testCerts = zzag.zzk(list);
    return this;
  }

  @CanIgnoreReturnValue
  public final PackageCertificatesBuilder setPackageName(String packageName) {
    this.packageName = packageName;
    return this;
  }

  /**
   * Checks run in order: missing name, then negative version, then both cert sets empty. The first
   * one that fails throws IllegalStateException. One non-empty cert set is enough to pass.
   */
  public final PackageCertificateConfig build() {
    if (packageName == null) {
      throw new IllegalStateException("packageName must be defined");
    } else if (minimumVersion < 0) {
      throw new IllegalStateException("minimumStampedVersionNumber must be greater than or equal to 0");
    } else if (testCerts.isEmpty() && prodCerts.isEmpty()) {
      throw new IllegalStateException(
          "Either orderedTestCerts or orderedProdCerts must have at least one cert");
    } else {
      return new PackageCertificateConfig(packageName, minimumVersion, testCerts, prodCerts, null);
    }
  }
}
