/*
 * Exercises the package-verification pieces: the certificate builder's checks, verification
 * results and status codes, signature verification against packages installed in Robolectric's
 * package manager, the availability handler's notification and the error dialog fragment. Each
 * test builds its own objects and shares only the Robolectric application, package manager and
 * main looper. Because sendMessage and dialog.cancel only queue work, the tests idle the main
 * looper before checking what that work did.
 */
package verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CertificateCheckTest {

    /**
     * build() must throw IllegalStateException with exactly this message; returning normally
     * reaches fail().
     */
    private static void assertBuildFails(PackageCertificatesBuilder builder, String message) {
        try {
            builder.build();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals(message, expected.getMessage());
        }
    }

    @Test
    public void certificateConfigNeedsPackageVersionAndCerts() {
        PackageCertificatesBuilder builder = new PackageCertificatesBuilder();
        // The same builder is built again after each setter, so the messages show the order of the
        // checks: package name first, then minimum version, then certificates.
        assertBuildFails(builder, "packageName must be defined");
        builder.setPackageName("com.seltavio.iot.higoal");
        // The version check fails before setMinimumVersion is called, so the unset value is below
        // 0; 0 itself passes.
        assertBuildFails(builder, "minimumStampedVersionNumber must be greater than or equal to 0");
        builder.setMinimumVersion(0);
        assertBuildFails(builder, "Either orderedTestCerts or orderedProdCerts must have at least one cert");
        // Test certificates alone are enough; no production certificates are set.
        builder.setTestCerts(Collections.singletonList("test-cert")).build();
    }

    @Test
    public void resultsAndStatusCodes() {
        PackageVerificationResult ok = PackageVerificationResult.success("a.b", 3);
        ok.throwIfNotVerified();
        IOException cause = new IOException("read");
        try {
            // A failed result turns into a SecurityException whose message has the
            // "PackageVerificationRslt: " prefix and whose cause is the original exception.
            PackageVerificationResult.failure("a.b", "bad cert", cause).throwIfNotVerified();
            fail();
        } catch (SecurityException expected) {
            assertEquals("PackageVerificationRslt: bad cert", expected.getMessage());
            assertSame(cause, expected.getCause());
        }
        // A lazily made message comes from its callable.
        CertificateCheckResult lazy = new CallableResult(() -> "late message", null);
        assertEquals("late message", lazy.getMessage());

        assertEquals(6, StatusCodes.toStatusCode(5));
        assertEquals(1, StatusCodes.toStatusCode(6));
    }

    @Test
    public void packageSignaturesAreCheckedAndCached() {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        Signature ours = new Signature(new byte[] {1, 2, 3, 4});
        // This app's package info gets signature bytes 1..4, the signature the peer shares and the
        // stranger lacks.
        shadowOf(pm).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[] {ours};
        install(pm, "com.example.peer", ours);
        install(pm, "com.example.stranger", new Signature(new byte[] {9, 9}));

        PkgSignatureVerifier verifier = new PkgSignatureVerifier();
        PackageVerificationResult peer = verifier.verify(context, "com.example.peer");
        assertTrue(peer.isVerified());
        // A second verify of the same package returns the very object from the first call, so the
        // success was cached.
        assertSame(peer, verifier.verify(context, "com.example.peer"));

        PackageVerificationResult stranger = verifier.verifyWithRetry(context, "com.example.stranger");
        assertFalse(stranger.isVerified());
        assertEquals("com.example.stranger is not signed by a trusted key", stranger.errorMessage);
        assertFalse(verifier.verify(context, "com.example.missing").isVerified());
        // A failure does not replace the cached success.
        assertSame(peer, verifier.verify(context, "com.example.peer"));
    }

    /**
     * Registers a package with one signature in Robolectric's package manager so the verifier can
     * find it by name.
     */
    private static void install(PackageManager pm, String name, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.signatures = new Signature[] {signature};
        shadowOf(pm).installPackage(info);
    }

    @Test
    public void missingServicesPostAnErrorNotification() {
        Context context = RuntimeEnvironment.getApplication();
        ApiAvailabilityHandler handler = new ApiAvailabilityHandler(new ApiAvailability(), context);
        // sendMessage only queues the message, and idling the main looper runs it; a message with
        // what 2 posts no notification, while one with what 1 posts one.
        handler.sendMessage(Message.obtain(handler, 2));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
        handler.sendMessage(Message.obtain(handler, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void errorDialogShowsAndReportsCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new AlertDialog.Builder(activity).setMessage("Play services missing").create();
        boolean[] cancelled = {false};
        // The listener records the cancel in an array element because a lambda can capture only
        // effectively final locals.
        ErrorDialogFragment fragment = ErrorDialogFragment.createWithListener(dialog, d -> cancelled[0] = true);
        fragment.show(new FragmentManager(activity), "error");
        assertTrue(dialog.isShowing());
        dialog.cancel();
        // Dialog.cancel delivers the cancel callback through a message, so the looper must idle
        // before the flag is set.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);

        // Without a dialog the fragment makes a plain one and does not show it.
        ErrorDialogFragment empty = new ErrorDialogFragment();
        empty.show(new FragmentManager(activity), "empty");
        assertFalse(empty.defaultDialog.isShowing());
    }
}
