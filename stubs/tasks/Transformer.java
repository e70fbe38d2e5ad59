// Stand-in: the Play Services task continuation that turns a value into the next task.
package tasks;

public interface Transformer<T, R> {
    Task<R> transform(T value);
}
