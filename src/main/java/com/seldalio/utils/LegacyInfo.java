/*
 * Gathers the legacy user, the default settings, the favourite addresses and the database version
 * into one shared object, together with the text that javascript sent. load must run before the
 * getter or either save method, since until then the fields hold null or 0. The two save methods
 * copy the version and that text into the private SharedPreferences file named by PREFERENCES,
 * under the PREF_ keys that the tests read back.
 */
package com.seldalio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldalio.common.Address;
import com.seldalio.conf.DefaultSettings;
import com.seldalio.conf.FavAddress;
import com.seldalio.conf.Settings;
import com.seldalio.conf.User;
import com.seldalio.conf.UserInfo;

import java.util.Map;

/**
 * The legacy app's data, as the plugins hand it to javascript.
 */
public class LegacyInfo {

    public static final String PREFERENCES = "LegacyInfo";
    public static final String PREF_LEGACY_VERSION = "legacyVersion";
    public static final String PREF_ACCOUNT_EXTRACTION = "accountExtraction";

    /* Singleton instance */
    private static LegacyInfo instance = null;

    private User user = null;
    private Settings settings = null;
    /**
     * Keyed by each address's database row id.
     */
    private Map<Integer, Address> favAddress = null;
    private int legacyVersion = 0;
    private String accountExtraction = null;

    /**
     * Get singleton instance.
     * @return the shared LegacyInfo instance
     */
    public static LegacyInfo getInstance(Context context) {
        if (instance == null) {
            instance = new LegacyInfo();
        }
        return instance;
    }

    /**
     * Load the legacy data from the database.
     * @param result input from javascript, kept as the account extraction params
     */
    public void load(Context context, String result) {
        user = UserInfo.getInstance(context).getUser();
        DefaultSettings defaultSettings = DefaultSettings.getInstance(context);
        // load runs before getSettings so that the settings come from the stored row.
        defaultSettings.load();
        settings = defaultSettings.getSettings();
        favAddress = FavAddress.getInstance(context).getFavAddress();
        // Opening a readable database creates it if needed, so this is DatabaseHelper's
        // DATABASE_VERSION, 1 here.
        legacyVersion = DatabaseHelper.getInstance(context).getReadableDatabase().getVersion();
        accountExtraction = result;
    }

    public void saveLegacyVersion(Context context) {
        // apply changes the in-memory preferences at once and writes them to disk in the
        // background.
        preferences(context).edit().putInt(PREF_LEGACY_VERSION, legacyVersion).apply();
    }

    public void saveAccountExtraction(Context context) {
        preferences(context).edit().putString(PREF_ACCOUNT_EXTRACTION, accountExtraction).apply();
    }

    public User getLegacyInfoUser() {
        return user;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
