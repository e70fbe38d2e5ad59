/*
 * Stores one integer per (host, button) pair in two parallel SQLite tables, button_evt and
 * scene_button_data, through a single static database handle. open must run first. Every read and
 * write checks the handle for null, so before open or after close, reads return 0 and writes do
 * nothing. Writes count the matching rows and then update or insert, and errors are printed and
 * swallowed.
 */
package app.layout;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbHelper {
    /**
     * Shared by every caller. It is set by open and cleared by close, so it is null outside that
     * window.
     */
    public static SQLiteDatabase database;

    public static void open(Context context) {
        database = context.openOrCreateDatabase("touch_switch_db", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS lets open run on every launch without wiping rows. None of these methods
        // read or write the message table.
        database.execSQL("CREATE TABLE IF NOT EXISTS message (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, title VARCHAR(255), date VARCHAR(20), text VARCHAR(1024), sender VARCHAR(50), is_read INTEGER)");
        database.execSQL("CREATE TABLE IF NOT EXISTS button_evt (id INTEGER PRIMARY KEY AUTOINCREMENT, host_id INTEGER, device_id INTEGER, button_id INTEGER, data INTEGER)");
        database.execSQL("CREATE TABLE IF NOT EXISTS scene_button_data (id INTEGER PRIMARY KEY AUTOINCREMENT, host_id INTEGER, device_id INTEGER, button_id INTEGER, data INTEGER)");
    }

    /**
     * Returns 0 when the database is not open, no row matches, or the query throws, so callers
     * cannot tell a stored 0 from a missing entry. device_id plays no part in the lookup.
     */
    public static int getButtonData(int hostId, int buttonId) {
        int result = 0;
        try {
            if (database != null) {
                String sql = "select data from button_evt where host_id=" + hostId + " and button_id=" + buttonId;
                Cursor cursor = database.rawQuery(sql, null);
                cursor.moveToFirst();
                // On an empty cursor moveToFirst fails and isAfterLast reports true, so this guard
                // skips getInt.
                if (!cursor.isAfterLast()) {
                    result = cursor.getInt(0);
                }
                cursor.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Same lookup as getButtonData, run against scene_button_data, with the same default of 0.
     */
    public static int getSceneButtonData(int hostId, int buttonId) {
        int result = 0;
        try {
            if (database != null) {
                String sql = "select data from scene_button_data where host_id=" + hostId + " and button_id=" + buttonId;
                Cursor cursor = database.rawQuery(sql, null);
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    result = cursor.getInt(0);
                }
                cursor.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static void close() {
        if (database != null) {
            database.close();
            // Nulling the field sends later calls into the null guards instead of onto a closed
            // handle.
            database = null;
        }
    }

    public static void saveButtonData(int hostId, int buttonId, int data) {
        try {
            if (database != null) {
                String query = "select count(*) from button_evt where host_id=" + hostId + " and button_id=" + buttonId;
                Cursor cursor = database.rawQuery(query, null);
                cursor.moveToFirst();
                // count(*) always yields exactly one row, so getLong(0) is read without an
                // emptiness check.
                long count = cursor.getLong(0);
                cursor.close();
                if (count > 0) {
                    // Updates every row with this host and button, so any duplicate rows all
                    // receive the same value.
                    database.execSQL("update button_evt set data=" + data + " where host_id=" + hostId + " and button_id=" + buttonId);
                } else {
                    // New rows always store device_id 0.
                    database.execSQL("insert into button_evt(host_id, device_id, button_id, data) values(" + hostId + ",0," + buttonId + "," + data + ")");
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void saveSceneButtonData(int hostId, int buttonId, int data) {
        try {
            if (database != null) {
                String query = "select count(*) from scene_button_data where host_id=" + hostId + " and button_id=" + buttonId;
                Cursor cursor = database.rawQuery(query, null);
                cursor.moveToFirst();
                long count = cursor.getLong(0);
                cursor.close();
                if (count > 0) {
                    database.execSQL("update scene_button_data set data=" + data + " where host_id=" + hostId + " and button_id=" + buttonId);
                } else {
                    database.execSQL("insert into scene_button_data(host_id, device_id, button_id, data) values(" + hostId + ",0," + buttonId + "," + data + ")");
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
