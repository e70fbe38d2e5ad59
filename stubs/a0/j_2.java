// Stand-in: a renamed copy of androidx ContextCompat; only its permission check a(Context, String),
// answered by the platform's Context.checkSelfPermission.
package a0;

import android.content.Context;

public class j_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
