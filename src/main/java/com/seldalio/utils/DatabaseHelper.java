/*
 * Keeps the legacy app's data in SQLite through one process-wide helper that is built from the
 * application context. On first open, onCreate makes one table for each pair in TABLES. getValues
 * reads a whole table with the highest id first, and insert adds a row whose id SQLite picks.
 * update rewrites every row of a table, while updateRow and delete act on one row by id. Callers
 * pass the table and its text column separately, so the two must come from the same TABLES pair.
 */
package com.seldalio.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seldalio.conf.SeldalioDefs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The legacy app's database: one table for each SeldalioDefs TABLE_*, each row an id and its text.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "seldalio.db";
    /**
     * Passed to the superclass as the schema version; LegacyInfo reports it as legacyVersion,
     * which the reader test expects to be 1.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String COLUMN_ID = "id";

    /* Table names with their text column */
    private static final String[][] TABLES = {
        {SeldalioDefs.TABLE_USER_INFO, SeldalioDefs.COLUMN_USER_INFO},
        {SeldalioDefs.TABLE_DEF_SETTINGS, SeldalioDefs.COLUMN_DEF_SETTINGS},
        {SeldalioDefs.TABLE_FAV_ADDRESS, SeldalioDefs.COLUMN_FAV_ADDRESS},
        {SeldalioDefs.TABLE_JOB_BOOKINGS, SeldalioDefs.COLUMN_JOB_BOOKINGS}
    };

    /* Singleton instance */
    private static DatabaseHelper instance = null;

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the cached helper from holding on to whichever
            // activity or service first asked for it.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String[] table : TABLES) {
            // INTEGER PRIMARY KEY makes id the rowid, so a row inserted without an id gets one
            // from SQLite, e.g. 1 and then 2 in a new table.
            db.execSQL("CREATE TABLE " + table[0] + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, " + table[1] + " TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * @return each row's id and text, newest first
     */
    public Map<Integer, String> getValues(String table) {
        Map<Integer, String> values = new LinkedHashMap<Integer, String>();
        // With null columns the cursor has the columns in creation order: id at index 0 and the
        // text at index 1, as the reads below expect. The LinkedHashMap keeps the DESC order, and
        // an empty table gives an empty map.
        try (Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, COLUMN_ID + " DESC")) {
            while (cursor.moveToNext()) {
                values.put(cursor.getInt(0), cursor.getString(1));
            }
        }
        return values;
    }

    /**
     * @return the new row's id, or -1
     */
    public int insert(String table, String column, String value) {
        // SQLite's long row id, or -1 when the insert fails, is narrowed to int.
        return (int) getWritableDatabase().insert(table, null, values(column, value));
    }

    /**
     * Rewrite the table's entry.
     */
    public void update(String table, String column, String value) {
        // With no where clause every row gets this value, which rewrites a single entry only while
        // the table holds one row; an empty table stays empty because nothing is inserted.
        getWritableDatabase().update(table, values(column, value), null, null);
    }

    /**
     * @return the number of rows changed
     */
    public int updateRow(String table, int id, String column, String value) {
        // Returns 0 when no row has that id.
        return getWritableDatabase().update(table, values(column, value), COLUMN_ID + "=?", new String[] {String.valueOf(id)});
    }

    public void delete(String table, int id) {
        // An id that isn't in the table changes nothing and is not reported.
        getWritableDatabase().delete(table, COLUMN_ID + "=?", new String[] {String.valueOf(id)});
    }

    private static ContentValues values(String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return values;
    }
}
