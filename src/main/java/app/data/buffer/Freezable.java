package app.data.buffer;

/**
 * A buffer item that can make a copy of itself that no longer depends on the buffer.
 */
public interface Freezable<T> {
    T freeze();
}
