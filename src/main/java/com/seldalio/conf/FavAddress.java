/*
 * Caches the favourite addresses in an insertion-ordered map keyed by database row id, with each
 * address stored in the favourite-address table as a serialized string. getInstance builds the
 * singleton and loads every row once. After that, insert, update and delete change the table and
 * the cache together; insert and update touch the cache only when the database call reports
 * success. homeAddId holds the row id of the address flagged isHome, or -1 when there is none.
 */
package com.seldalio.conf;

import android.content.Context;

import com.seldalio.common.Address;
import com.seldalio.utils.DatabaseHelper;
import com.seldalio.utils.Serializer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Singleton Favorite place address.
 */
public class FavAddress {

    /* Singleton instance */
    private static FavAddress instance = null;

    /* Cached Fav Address list */
    private Map<Integer, Address> faveAddress = null;

    /* Cached Database entries. */
    private Map<Integer, String> faStrings = null;

    /*Database helper */
    private final DatabaseHelper dbHelper;

    /*Home Address id */
    private int homeAddId = -1;

    /**
     * Get Singleton instance.
     * @return the shared FavAddress instance, loaded on first use
     */
    public static FavAddress getInstance(Context context) {
        // Loading happens only on the first call; later calls return the cache without rereading
        // the table.
        if (instance == null) {
            instance = new FavAddress(context);
            instance.load();
        }
        return instance;
    }

    /**
     * Constructor.
     */
    private FavAddress(Context context) {
        faveAddress = new LinkedHashMap<Integer, Address>();
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public void delete(int addressId)
    {
        // The cache entry is removed whatever the database delete reports. Resetting homeAddId
        // stops it from pointing at a removed id.
        faveAddress.remove(addressId);
        dbHelper.delete(SeldalioDefs.TABLE_FAV_ADDRESS, addressId);
        if(addressId == homeAddId)
            homeAddId = -1;
    }

    /**
     * Returns the live map, not a copy. insert swaps in a new map, so a reference taken earlier
     * does not show later inserts.
     */
    public Map<Integer, Address> getFavAddress() {
        return faveAddress;
    }

    public int getFavAddressCount() {
        return faveAddress.size();
    }

    public int getHomeAddressId()
    {
        return homeAddId;
    }

    public void insert(Address address) {
        String json = Serializer.serialize(address);
        if(json != null) {
            // A result of -1 means the row was not written, and the cache is left unchanged.
            int rowId = dbHelper.insert(SeldalioDefs.TABLE_FAV_ADDRESS, SeldalioDefs.COLUMN_FAV_ADDRESS, json);
            if(rowId != -1) {

                //Insert at top.
                Map<Integer, Address> tempfaveAddress = new LinkedHashMap<Integer, Address>();
                // Putting the new entry into a fresh LinkedHashMap before the old entries places
                // it first in iteration order; for example, cache {3, 5} plus row 7 becomes {7, 3,
                // 5}.
                tempfaveAddress.put(rowId, address);
                tempfaveAddress.putAll(faveAddress);
                faveAddress = tempfaveAddress;

                // homeAddId only moves here and is never cleared. An earlier home address keeps
                // its own stored isHome flag.
                if(address.isHome) {
                    homeAddId = rowId;
                }
            }
        }
    }


    /**
     * True at FAV_ADDRESS_MAX_LIMIT entries or more; insert does not check this itself.
     */
    public boolean isMaxLimitReached() {
        if (faveAddress.size() >= SeldalioDefs.FAV_ADDRESS_MAX_LIMIT)
            return true;
        else
            return false;
    }

    /**
     * Update Favourite Address.
     * @param address the new address data
     * @param addressId the database row id of the address
     */
    public void update(Address address, int addressId) {
        String json = Serializer.serialize(address);
        if(json != null) {
            int row = dbHelper.updateRow(SeldalioDefs.TABLE_FAV_ADDRESS, addressId, SeldalioDefs.COLUMN_FAV_ADDRESS, json);
            // row is the number of updated rows, and 0 leaves the cache untouched. put also adds
            // an id that was missing from the cache, placing it last in iteration order.
            if(row > 0) {
                faveAddress.put(addressId, address);
                // Dropping isHome from the current home address clears homeAddId. Another address
                // losing the flag leaves homeAddId alone.
                if(address.isHome)
                    homeAddId = addressId;
                else if (homeAddId == addressId)
                    homeAddId = -1;
            }
        }
    }

    /**
     * Load fav. address list.
     */
    private void load() {

        // faStrings keeps the raw stored strings exactly as getValues returns them.
        faStrings = dbHelper.getValues(SeldalioDefs.TABLE_FAV_ADDRESS);

        faveAddress.clear();
        for(Map.Entry<Integer, String> e : faStrings.entrySet()) {
            Integer key = e.getKey();
            String json = e.getValue();
            if(json != null) {
               try {
                   Address add = (Address) Serializer.deserialize(json);
                   faveAddress.put(key, add);
                   // If several rows are flagged isHome, the last one in iteration order wins.
                   if(add.isHome) {
                       homeAddId = key;
                   }
               } catch (Exception e1) {
                   // Entries that can't be read are skipped.
               }
            }
        }
    }
}
