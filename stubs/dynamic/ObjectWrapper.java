// Stand-in: the Play Services ObjectWrapper, a local binder that carries one object across a binder interface.
package dynamic;

import android.os.IBinder;

public final class ObjectWrapper<T> extends wrapper.ObjectWrapper.Stub {
    private final T wrapped;

    private ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    public static <T> IObjectWrapper wrap(T object) {
        return new ObjectWrapper<>(object);
    }

    /** Returns the wrapped object; a wrapper that did not come from wrap in this process is refused. */
    public static <T> T unwrap(IObjectWrapper wrapper) {
        if (wrapper == null) {
            return null;
        }
        IBinder binder = wrapper.asBinder();
        if (binder instanceof ObjectWrapper) {
            return (T) ((ObjectWrapper<?>) binder).wrapped;
        }
        throw new IllegalArgumentException("Not a local ObjectWrapper: " + binder);
    }
}
