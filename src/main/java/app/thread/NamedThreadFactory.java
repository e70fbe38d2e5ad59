/*
 * Creates threads from the default executor thread factory, giving every thread the same fixed
 * name and wrapping each task in a PriorityRunnable with priority 0.
 */
package app.thread;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import androidx.annotation.Keep;

import util.Preconditions;

@Keep
public class NamedThreadFactory implements ThreadFactory {

    public final String name;
    public final ThreadFactory defaultFactory;

    @Keep
    public NamedThreadFactory(@NonNull String name) {
        this.defaultFactory = Executors.defaultThreadFactory();
        // A null name fails here, at construction, rather than later when a thread is named.
        Preconditions.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @NonNull
    @Override
    public final Thread newThread(@NonNull Runnable runnable) {
        final Thread thread = defaultFactory.newThread(new PriorityRunnable(runnable, 0));
        thread.setName(name);
        return thread;
    }
}
