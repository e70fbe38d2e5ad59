// Stand-in: Play Services availability (GoogleApiAvailability). There is no Play Services app here unless the
// package manager knows one: the error code is 0 when "com.google.android.gms" is installed, else 1 (missing).
package verify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class ApiAvailability {
    /** Version code of the client library the app was built with. */
    public static int value = 12451000;

    public static final String GMS_PACKAGE = "com.google.android.gms";

    public int getErrorCode(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /** Missing (1), out of date (2), disabled (3) and invalid (9) can be fixed by the user. */
    public boolean isUserResolvable(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }

    public void showErrorNotification(Context context, int errorCode) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("gms_availability", "Google Play services",
                NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, "gms_availability")
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle("Google Play services")
                .setContentText("Google Play services is not available (error " + errorCode + ")")
                .build();
        manager.notify(39789, notification);
    }
}
