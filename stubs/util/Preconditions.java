// Stand-in: the argument-check helper of Google Play Services (also imported as common.Preconditions and checks.Preconditions); the members the code calls.
package util;

public final class Preconditions {
    private Preconditions() {}

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("a required value is null");
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static <T> T checkNotNullWithMessage(T reference, String errorMessage) {
        return checkNotNull(reference, errorMessage);
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
