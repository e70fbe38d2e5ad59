// Stand-in: androidx core's ContextCompat (an AAR, not served as a jar); only its permission check, answered by the platform's Context.checkSelfPermission.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
