package app.text;

import com.seltavio.iot.higoal.HiGoalApp;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The numbered texts of the app. Each language has a table in the resource file
 * strings_<code>.properties beside this class; HiGoalApp.countryCode picks the table, and English
 * is used where that language has no table or no text for a number.
 */
public class Strings {
    private static final Map<String, Properties> tables = new HashMap<>();

    public static String get(int id) {
        String text = table(HiGoalApp.countryCode).getProperty(String.valueOf(id));
        if (text == null) {
            text = table("EN").getProperty(String.valueOf(id), "");
        }
        return text;
    }

    public static String getString(int id) {
        return get(id);
    }

    public static String getText(int id) {
        return get(id);
    }

    public static String message(int id) {
        return get(id);
    }

    public static String a(int id) {
        return get(id);
    }

    private static synchronized Properties table(String code) {
        Properties table = tables.get(code);
        if (table == null) {
            table = new Properties();
            try (InputStream in = Strings.class.getResourceAsStream("strings_" + code + ".properties")) {
                if (in != null) {
                    table.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                table.clear();
            }
            tables.put(code, table);
        }
        return table;
    }
}
