// Stand-in: androidx ActivityCompat's permission calls, answered by the platform's Activity methods.
package compat;

import android.app.Activity;

public class PermissionUtil {
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
