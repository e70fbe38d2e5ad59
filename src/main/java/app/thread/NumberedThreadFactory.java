/*
 * Creates threads from the default executor thread factory, wrapping each task in a
 * PriorityRunnable and naming each thread with the base name plus a running index.
 */
package app.thread;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.annotation.Keep;

import util.Preconditions;

@Keep
public class NumberedThreadFactory implements ThreadFactory {

    public final String name;
    public final AtomicInteger counter;
    public final ThreadFactory defaultFactory;

    @Keep
    public NumberedThreadFactory(@NonNull String name) {
        this.counter = new AtomicInteger();
        this.defaultFactory = Executors.defaultThreadFactory();
        Preconditions.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @NonNull
    @Override
    public final Thread newThread(@NonNull Runnable r) {
        Thread thread = this.defaultFactory.newThread(new PriorityRunnable(r, 0));
        // getAndIncrement hands each concurrent call a distinct index, giving names like worker[0]
        // and worker[1] in creation order.
        thread.setName(this.name + "[" + this.counter.getAndIncrement() + "]");
        return thread;
    }
}
