// Stand-in: the Play Services handler base (a Handler bound to a given looper; also imported as internal.common.p_2's role); the members the code calls.
package handler;

import android.os.Handler;
import android.os.Looper;

public class AsyncHandler extends Handler {
    public AsyncHandler(Looper looper) {
        super(looper);
    }
}
