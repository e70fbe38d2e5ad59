package storage;

import android.content.Context;

import app.layout.DbHelper;

/**
 * The app's local database; creating it opens DbHelper's database and its tables.
 */
public class DataStore {
    public DataStore(Context context) {
        DbHelper.open(context);
    }
}
