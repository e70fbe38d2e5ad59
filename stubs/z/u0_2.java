// Stand-in: a renamed copy of androidx NotificationCompat; only its builder g_2 with the setters the
// code calls (G title, F text, s0 time, f0 small icon, S large icon, u auto-cancel, g build), built
// on the platform's Notification.Builder.
package z;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class u0_2 {
    public static class g_2 {
        private final Notification.Builder builder;

        public g_2(Context context, String channelId) {
            builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        }

        public g_2 G(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public g_2 F(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public g_2 s0(long when) {
            builder.setWhen(when);
            return this;
        }

        public g_2 f0(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public g_2 S(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public g_2 u(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Notification g() {
            return builder.build();
        }
    }
}
