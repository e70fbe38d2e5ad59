// Stand-in: androidx PermissionChecker / ContextCompat permission check, answered by the platform's
// Context.checkSelfPermission.
package content;

import android.content.Context;

public class PermissionChecker {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
