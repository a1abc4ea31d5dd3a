/*
 * Holds shared constants: the table and column names used by the settings, user and
 * favourite-address stores, a booking version string and the cap on favourite addresses.
 */
package com.seldalio.conf;

public class SeldalioDefs
{
    // Book Job Versions
    public static final String BOOK_JOB_VERSION = "1.0";

    // Database Table Names
    public static final String TABLE_USER_INFO = "UserInfo";
    public static final String TABLE_DEF_SETTINGS = "DefSettings";
    public static final String TABLE_FAV_ADDRESS = "FavAddress";
    public static final String TABLE_JOB_BOOKINGS = "JobBookings";

    // Database Column Names
    public static final String COLUMN_USER_INFO = "UserInfo";
    /**
     * Each column name repeats its table name.
     */
    public static final String COLUMN_DEF_SETTINGS = "DefSettings";
    public static final String COLUMN_FAV_ADDRESS = "FavAddress";
    public static final String COLUMN_JOB_BOOKINGS = "JobBookings";

    // Fav Address List Max Limit
    public static final int FAV_ADDRESS_MAX_LIMIT = 50;
}
