/*
 * Holds one process-wide User read from the user-info table. Unlike the other stores, getInstance
 * reloads from the database on every call, so callers see the latest stored row. Nothing in this
 * class writes the user back.
 */
package com.seldalio.conf;

import android.content.Context;

import com.seldalio.utils.DatabaseHelper;
import com.seldalio.utils.Serializer;

import java.util.Iterator;
import java.util.Map;

public class UserInfo {

    /* Database connection */
    private DatabaseHelper dbHelper = null;

    /*Singleton instance */
    private static UserInfo instance = null;

    /* User info */
    private User user = null;


    /**
     * Get Singleton instance.
     * @return the shared UserInfo instance, reloaded from db
     */
    public static UserInfo getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfo(context);
        }
        // Runs on every call, not only at creation, so each getInstance costs a database read.
        instance.load();
        return instance;
    }


    /**
     * Constructor.
     */
    private UserInfo(Context context) {
        user = new User();
        dbHelper = DatabaseHelper.getInstance(context);
    }


    public User getUser() {
        return user;
    }


    /**
     * Load User information
     */
    public void load() {

        Map<Integer, String> values = dbHelper.getValues(SeldalioDefs.TABLE_USER_INFO);

        // Only the first row is used. An empty table or a failed deserialization keeps the current
        // User, which starts as a blank one.
        Iterator<Integer> iterator = values.keySet().iterator();
        if(iterator.hasNext()) {
            String json = values.get(iterator.next());
            try {
                user = (User) Serializer.deserialize(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
