// Stand-in: the Play Services Tasks factory; the member the code calls.
package tasks;

public final class Tasks {
    private Tasks() {}

    public static <T> Task<T> forResult(T result) {
        return new Task<>();
    }
}
