package verify;

import com.google.android.gms.internal.common.zzag;

/**
 * Certificate config for a package: its name and its test and prod certs.
 */
public final class PackageCertificateConfig {
  public final String packageName;

  public final zzag testCerts;
  public final zzag prodCerts;

  public PackageCertificateConfig(
      String packageName, long _unused, zzag testCerts, zzag prodCerts, BuilderMarker marker) {
    this.packageName = packageName;
    this.testCerts = testCerts;
    this.prodCerts = prodCerts;
  }
}
