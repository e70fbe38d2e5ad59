/*
 * Holds a named setting with a default and an optional override. Each subclass supplies loadValue
 * for its value type, and the static factories build the matching subclass. getValue prefers a
 * non-null cachedValue and otherwise calls loadValue. The loaded value is never stored back into
 * cachedValue, so only setOverride fills it and only clearOverride empties it.
 */
package app.gservices;

import util.RestrictedAccess;

import android.os.Binder;
import android.os.StrictMode;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Keep;

@Keep
public abstract class GservicesValue<T> {
    @NonNull
    public final String name;
    @NonNull
    public final Object defaultValue;
    @Nullable
    public Object cachedValue;

    public GservicesValue(@NonNull String name, @NonNull Object defaultValue) {
        this.cachedValue = null;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static final Object LOCK = new Object();

    /**
     * Returns false in every case, after briefly taking LOCK.
     */
    @Keep
    public static boolean hasTestOverride() {
        final Object lock = GservicesValue.LOCK;
        synchronized (lock) {
            return false;
        }
    }

    @NonNull
    @Keep
    public static GservicesValue<Float> floatValue(@NonNull String name, @NonNull Float defaultValue) {
        return new FloatValue(name, defaultValue);
    }

    @NonNull
    @Keep
    public static GservicesValue<Integer> intValue(@NonNull String name, @NonNull Integer defaultValue) {
        return new IntegerValue(name, defaultValue);
    }

    @NonNull
    @Keep
    public static GservicesValue<Long> longValue(@NonNull String name, @NonNull Long defaultValue) {
        return new LongValue(name, defaultValue);
    }

    @NonNull
    @Keep
    public static GservicesValue<String> stringValue(@NonNull String name, @NonNull String defaultValue) {
        return new StringValue(name, defaultValue);
    }

    /**
     * Takes a primitive boolean, which is boxed to Boolean before it reaches BooleanValue.
     */
    @NonNull
    @Keep
    public static GservicesValue<Boolean> booleanValue(@NonNull String name, boolean defaultValue) {
        return new BooleanValue(name, defaultValue);
    }

    @NonNull
    @Keep
    public final T getValue() {
        Object result = this.cachedValue;
        if (result != null) {
            return (T) result;
        }

        // Disk reads are allowed on this thread during the load, and the finally block restores
        // the old policy however the load ends.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();

        // Empty sections; the lock only acts as a memory barrier here.
        final Object lock = LOCK;
        synchronized (lock) {
        }
        synchronized (lock) {
        }

        try {
            return (T) this.loadValue(this.name);
        } catch (SecurityException e) {
            // On SecurityException the load is retried once with the binder caller identity
            // cleared, so it runs as this process. The identity is restored even if the retry
            // throws, and a second exception propagates.
            long token = Binder.clearCallingIdentity();
            try {
                return (T) this.loadValue(this.name);
            } finally {
                Binder.restoreCallingIdentity(token);
            }
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    @Deprecated
    @NonNull
    @Keep
    public final T getCompat() {
        return this.getValue();
    }

    @NonNull
    public abstract Object loadValue(@NonNull String name);

    @RestrictedAccess
    @Keep
    public void setOverride(@NonNull T override) {
        // A null override acts like clearOverride, because getValue treats a null cache as unset.
        Log.w("GservicesValue", "GservicesValue.override(): test should probably call initForTests() first");
        this.cachedValue = override;

        Object lock = LOCK;

        synchronized (lock) {
            synchronized (lock) {
            }
        }
    }

    @RestrictedAccess
    @Keep
    public void clearOverride() {
        this.cachedValue = null;
    }
}
