package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file (named by setName or init(String),
 * "UserData" by default). init(Context) must run before any get or put.
 */
public class Prefs {
    private static Context context;
    private static String name = "UserData";

    public static void init(Context c) {
        context = c;
    }

    public static void init(String fileName) {
        setName(fileName);
    }

    public static void setName(String fileName) {
        name = fileName;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }
}
