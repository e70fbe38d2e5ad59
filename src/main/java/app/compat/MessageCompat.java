/*
 * Static wrappers that read or set a Message's asynchronous flag by calling the platform methods
 * directly; the lint suppression hides the API-level warning and adds no runtime check.
 */
package app.compat;

import android.annotation.SuppressLint;
import android.os.Message;

import androidx.annotation.NonNull;

public final class MessageCompat {
    public static boolean asyncGetSupported = true;
    public static boolean asyncSetSupported = true;

    @SuppressLint("NewApi")
    public static boolean isAsynchronous(@NonNull Message msg) {
        return msg.isAsynchronous();
    }

    @SuppressLint("NewApi")
    public static void setAsynchronous(@NonNull Message msg, boolean async) {
        msg.setAsynchronous(async);
    }
}
