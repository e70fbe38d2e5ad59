package app.thread;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import handler.AsyncHandler;

import java.util.concurrent.Executor;

import androidx.annotation.Keep;

/**
 * Executor that posts tasks to a handler on the given looper.
 */
@Keep
public class MainThreadExecutor implements Executor {
    public final Handler handler;
    @Keep
    public MainThreadExecutor(@NonNull Looper looper) {
        handler = new AsyncHandler(looper);
    }

    /**
     * Returns at once; tasks run later on the looper's thread, one at a time, in posting order.
     */
    @Override
    public final void execute(@NonNull Runnable command) {
        handler.post(command);
    }
}
