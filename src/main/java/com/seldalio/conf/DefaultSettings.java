/*
 * Keeps one process-wide Settings object and stores it in the default-settings table as a single
 * serialized string through DatabaseHelper. getInstance creates it with a fresh Settings, load
 * replaces that object with the first stored row, and update writes the current object back.
 * Changes made to the object returned by getSettings reach the database only when update is
 * called.
 */
package com.seldalio.conf;

import android.content.Context;

import com.seldalio.utils.DatabaseHelper;
import com.seldalio.utils.Serializer;

import java.util.Iterator;
import java.util.Map;

public class DefaultSettings {

    /* Database connection */
    private DatabaseHelper dbHelper = null;

    /* Singleton instance */
    private static DefaultSettings instance = null;

    /* Settings */
    private Settings settings = null;


    /**
     * Get singleton instance.
     * @return the shared DefaultSettings instance
     */
    public static DefaultSettings getInstance(Context context) {
        // Created on the first call only; later calls ignore the context passed in and return the
        // same object.
        if(instance == null) {
            instance = new DefaultSettings(context);
        }
        return instance;
    }


    private DefaultSettings(Context context) {
        settings = new Settings();
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Load default settings from the first stored entry.
     */
    public void load() {

        // Rows are keyed by row id and only the first key from the iterator is used. An empty
        // table leaves the current settings unchanged.
        Map<Integer, String> values = dbHelper.getValues(SeldalioDefs.TABLE_DEF_SETTINGS);

        Iterator<Integer> iterator = values.keySet().iterator();
        if(iterator.hasNext()) {
            String json = values.get(iterator.next());
            try {
                // If deserialization fails, the stack trace is printed and the previous Settings
                // object is kept.
                settings = (Settings) Serializer.deserialize(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Save default settings to db.
     */
    public void update() {

        // A null serialization result skips the write entirely.
        String json = Serializer.serialize(settings);
        if(json != null) {
            Map<Integer, String> values = dbHelper.getValues(SeldalioDefs.TABLE_DEF_SETTINGS);
            // An empty table gets a new row. Otherwise update is called without a row id, so
            // DatabaseHelper decides which rows change.
            if(values.isEmpty()) {
                dbHelper.insert(SeldalioDefs.TABLE_DEF_SETTINGS, SeldalioDefs.COLUMN_DEF_SETTINGS, json);
            } else {
                dbHelper.update(SeldalioDefs.TABLE_DEF_SETTINGS, SeldalioDefs.COLUMN_DEF_SETTINGS, json);
            }
        }
    }
}
