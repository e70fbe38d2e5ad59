package app.thread;

import android.os.Process;

public final class PriorityRunnable implements Runnable {
    public final Runnable delegate;

    // The priority argument is not used; tasks always run at the default priority.
    public PriorityRunnable(Runnable delegate, int priority) {
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        // Reset on every run, so a priority set by an earlier task on this thread doesn't carry
        // over.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        delegate.run();
    }
}
