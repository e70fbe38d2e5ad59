package verify;

/**
 * The last verification result with the key (package name and skip flag) it was made for.
 */
public final class CachedResult {
    public final String key;
    public final PackageVerificationResult result;

    public CachedResult(String key, PackageVerificationResult result) {
        this.key = key;
        this.result = result;
    }

    public static String getKey(CachedResult cached) {
        return cached.key;
    }

    public static PackageVerificationResult getResult(CachedResult cached) {
        return cached.result;
    }
}
