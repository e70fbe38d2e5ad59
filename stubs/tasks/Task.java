// Stand-in: the Play Services Task, here always a finished one holding its result.
package tasks;

public class Task<T> {
    private final T result;

    Task(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
