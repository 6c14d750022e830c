/*
 * SQLite store with one table, install_icon. Each insertInstallIcon call adds a row holding the
 * site name, the site URL and the current time in milliseconds.
 */
package com.fennera.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The sites whose bacon ad was installed or shown, with the time. */
public class BaconDB extends SQLiteOpenHelper {

    public BaconDB(Context context) {
        super(context, "fennera_bacon.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE install_icon (site_name TEXT, site_url TEXT, install_time INTEGER)");
    }

    /**
     * Empty, so raising the version passed to super would leave the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertInstallIcon(String siteName, String siteUrl) {
        ContentValues values = new ContentValues();
        values.put("site_name", siteName);
        values.put("site_url", siteUrl);
        values.put("install_time", System.currentTimeMillis());
        getWritableDatabase().insert("install_icon", null, values);
        // Closes the helper after every insert, so each insert opens the database again.
        close();
    }
}
