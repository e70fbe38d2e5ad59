/*
 * Gathers static helpers and process-wide state for the app. init stores the context and callback,
 * starts the ClockState timer, creates the floating window, opens the preferences store and
 * records the language. release stops the timer and releases that window. The other methods are
 * independent conversions for time strings, colors, screen units and system dimensions, each
 * building its own SimpleDateFormat per call. Fields such as context, callback, helper and
 * windowManager stay null until init runs.
 */
package app.toast;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.floatball.FloatWindow;

import settings.DeviceSettings;

import model.Callback;

import app.prefs.Prefs;

import session.SessionHolder;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import network.Config;

public class AppHelper {
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;

    public static final int CODE_10000001 = 10000001;
    public static final int CODE_10000002 = 10000002;
    public static final int CODE_10000003 = 10000003;
    public static final int CODE_10000004 = 10000004;
    public static final int CODE_10000013 = 10000013;
    public static final int CODE_10000014 = 10000014;
    public static final int CODE_10000015 = 10000015;
    public static final int CODE_10000016 = 10000016;
    public static final int CODE_10000017 = 10000017;
    public static final int CODE_10000018 = 10000018;

    public static final int CODE_20000001 = 20000001;
    public static final int CODE_20000002 = 20000002;
    public static final int CODE_20000003 = 20000003;
    public static final int CODE_20000004 = 20000004;
    public static final int CODE_20000005 = 20000005;
    public static final int CODE_20000006 = 20000006;
    public static final int CODE_20000007 = 20000007;
    public static final int CODE_20000008 = 20000008;
    public static final int CODE_20000009 = 20000009;
    public static final int CODE_20000010 = 20000010;
    public static final int CODE_20000011 = 20000011;
    public static final int CODE_20000012 = 20000012;

    /**
     * Overwritten by init with the build id passed in; getBuildId returns whatever was stored
     * last.
     */
    public static long startTime = 2022010101L;
    public static final int SDK_VERSION = Build.VERSION.SDK_INT;
    public static Context context;
    public static Callback callback;
    public static String channel = "";
    public static boolean debugEnabled = false;
    public static boolean loggingEnabled = false;
    public static DeviceSettings idGenerator = new DeviceSettings();
    /**
     * Declared after idGenerator, so static initialization passes a constructed DeviceSettings
     * rather than null.
     */
    public static SessionHolder sessionHolder = new SessionHolder(idGenerator);

    public static FloatWindow helper;
    public static WindowManager windowManager;

    public static String sessionId = "";

    public static String formatTimestamp(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(new Date(timestamp));
    }

    public static String convertTimeZone(String formatStr, String beforeStr, String beforeTimeZone, String afterTimeZone) {
        // Null or empty zones or input give null before any parsing.
        if (beforeTimeZone == null || "".equals(beforeTimeZone) || afterTimeZone == null || "".equals(afterTimeZone) || beforeStr == null || "".equals(beforeStr)) {
            return null;
        }
        if (formatStr.isEmpty()) {
            formatStr = "yyyy-MM-dd HH:mm:ss";
        }
        // Only all-digit strings in the dashed form or the compact fourteen-digit form get past
        // here; the pattern passed must still match the string's layout for parse to succeed.
        if (!beforeStr.matches("^[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}$") && !beforeStr.matches("^[0-9]{4}[0-9]{2}[0-9]{2}[0-9]{2}[0-9]{2}[0-9]{2}$")) {
            return null;
        }
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
            // Zone ids are built as GMT plus the offset text, so +8 becomes GMT+8. The string is
            // read in the first zone and written in the second, so a time of 12:00:00 read as
            // GMT+8 is written as 04:00:00 for +0.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT" + beforeTimeZone));
            Date timeTemp = formatter.parse(beforeStr);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT" + afterTimeZone));
            String timeStr = formatter.format(timeTemp);
            // Parsing and formatting again with the default zone only re-renders the same text in
            // the same pattern.
            Date timeTmp = new SimpleDateFormat(formatStr).parse(timeStr);
            timeStr = new SimpleDateFormat(formatStr).format(timeTmp);
            return timeStr;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static FloatWindow getHelper(){
        return helper;
    }

    public static String parseTimestamp(String dateString) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Returns epoch milliseconds as a decimal string, read in the device's default zone; text
        // that does not match throws ParseException.
        return String.valueOf(sdf.parse(dateString).getTime());
    }

    public static void release() {
        // Requires init to have run, since helper is only set there.
        ClockState.stop();
        helper.release();
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds up: with density 2.0, 1.3 dp gives 2.6 and returns 3.
        return (int) Math.ceil(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void showToast(Context con, String msg, int duration) {
        Toast.makeText(con, msg, duration).show();
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // An empty string is returned when the package lookup fails or the version name is
            // null or empty.
            if (versionName != null && versionName.length() > 0) {
                return versionName;
            }
        } catch (Exception e) {

        }
        return "";
    }

    public static int getDateInt() {
        int time = 0;
        try {
            String timeStr = formatNow("yyyyMMdd");
            // An eight-digit yyyyMMdd value fits in an int; 0 is returned on failure.
            time = Integer.parseInt(timeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static int getTimeInt() {
        int time = 0;
        try {
            String timeStr = formatNow("HHmmss");
            // The leading 1 keeps the hour's leading zero, so 09:05:07 becomes 1090507 instead of
            // 90507.
            timeStr = "1" + timeStr;
            time = Integer.parseInt(timeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String formatNow(String format) {
        Date now = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(now);
    }

    public static long minutesBetween(long t, long t2) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            // Both values must be yyyyMMddHHmmss digits. The result is t minus t2 in whole
            // minutes, so a t one hour after t2 gives 60, and any parse failure gives -1.
            Date date1 = formatter.parse(String.valueOf(t));
            Date date2 = formatter.parse(String.valueOf(t2));
            long minutes = (date1.getTime() - date2.getTime()) / (60 * 1000);
            return minutes;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String[] splitDateTime(long t, boolean includeSec) {
        String[] result = new String[]{"", ""};
        String tStr = String.valueOf(t);
        // The digit string needs at least 12 characters, or 14 when seconds are included, or
        // substring throws StringIndexOutOfBoundsException.
        result[0] = tStr.substring(0, 4) + "-" + tStr.substring(4, 6) + "-" + tStr.substring(6, 8);
        result[1] = tStr.substring(8, 10) + ":" + tStr.substring(10, 12);
        if (includeSec) {
            result[1] += ":" + tStr.substring(12, 14);
        }
        return result;
    }

    public static long getBuildId(){
        return startTime;
    }

    public static String nowString() {
        return formatNow("yyyy-MM-dd HH:mm:ss");
    }

    public static int toOpaqueColor(int color) {
        int a = 255;
        // Drops the alpha bits and keeps red, green and blue, so 0x80FF0000 becomes 0xFFFF0000.
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;

        return Color.argb(a, r, g, b);
    }

    public static int getNavigationBarHeight(
            Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(
                "navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is not defined, which gives a height of 0.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getDrawableId(Context context, String name) {
        // getIdentifier itself returns 0 for an unknown name; -1 is returned only if the lookup
        // throws.
        int resId = -1;
        try {
            resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        } catch (Exception e) {

        }
        return resId;
    }

    public static String getSdcardPath() {
        File f = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            f = Environment.getExternalStorageDirectory();
        }
        if (f != null) {
            return f.toString();
        } else {
            return "";
        }
    }

    public static int getStatusBarHeight(Context ctx) {
        Resources resources = ctx.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static int getUnixTime() {
        return Integer.valueOf(String.valueOf(new Date().getTime() / 1000));
    }

    public static void hideKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The context must be an Activity, since its window's decor view supplies the token
            // for hiding the keyboard.
            inputMethodManager.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void init(long buildId, Context context, Callback c) {
        startTime = buildId;
        AppHelper.context = context;
        callback = c;
        StringBuffer sb = new StringBuffer();
        // Builds a 64-character string of 0 and 1 digits, with 1 at the positions listed in the
        // condition, and stores it in Config.mask.
        for (int i = 0; i < 64; i++) {
            if ((i > 2 && i < 8) || i == 18 || i == 22 || i == 23 || i == 29 || i == 34 ||
                    i == 37 || i == 39 || i == 40 || i == 51 || i == 63){
                sb.append(1);
            }else{
                sb.append(0);
            }
        }
        Config.mask = sb.toString();
        // The clock timer is started before the floating window is created; release undoes both in
        // the same order.
        ClockState.start();
        helper = new FloatWindow();
        helper.init(context);
        // The screen size the pages read is the window's, which refreshScreenSize keeps current.
        callback.screen = helper.getScreenSize();
        // The store is initialized before setName selects the UserData name.
        Prefs.init(context);
        Prefs.setName("UserData");
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // channel receives the language code of the current configuration's locale.
        channel = context.getResources().getConfiguration().locale.getLanguage();
    }

    public static boolean isLargeScreen(Context context) {
        Configuration config = context.getResources().getConfiguration();
        int screenSize = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Large and extra-large screen sizes both count, since the size bucket is compared with
        // >=.
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isNightMode(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isPortrait(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int pxToDp(Context ctx, float px) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Rounds up after dividing by density, so 5 px at density 2.0 gives 2.5 and returns 3.
        return (int) Math.ceil(px / scale);
    }

    public static int pxToSp(Context ctx, float px) {
        final float fontScale = ctx.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font scale, so sp conversions change with that setting
        // while dp ones do not.
        return (int) Math.ceil(px / fontScale);
    }

    public static int spToPx(Context ctx, float sp) {
        final float fontScale = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) Math.ceil(sp * fontScale);
    }
}
