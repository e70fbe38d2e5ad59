package verify;

/**
 * The shared instance that PkgSignatureVerifier.getInstance hands out.
 */
public final class VerifierHolder {
}
