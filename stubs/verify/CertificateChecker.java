// Stand-in: the Play Services certificate store that says whether a package is signed by a trusted key.
// There is no such store here: the one trusted signer is the certificate of the running app itself, read
// from the package manager. isReady() is true once the app is running.
package verify;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.Arrays;

public final class CertificateChecker {
    private CertificateChecker() {}

    public static boolean isReady() {
        return ActivityThread.currentApplication() != null;
    }

    public static CertificateCheckResult checkCertificates(String packageName, boolean allowTestKeys,
            boolean ignoreTestKeyOverride, boolean checkTrustedCerts) {
        Application app = ActivityThread.currentApplication();
        PackageManager manager = app.getPackageManager();
        Signature[] own;
        Signature[] theirs;
        try {
            own = manager.getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            PackageInfo info = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            theirs = info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return CertificateCheckResult.failureWithCause(packageName + " is not installed", e);
        }
        if (theirs == null || theirs.length != 1) {
            return CertificateCheckResult.failure("single cert required");
        }
        if (own == null || !Arrays.asList(own).contains(theirs[0])) {
            return CertificateCheckResult.failure(packageName + " is not signed by a trusted key");
        }
        return CertificateCheckResult.getSuccess();
    }
}
