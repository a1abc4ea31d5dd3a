/*
 * Checks that FavAddress, DefaultSettings and UserInfo write through DatabaseHelper and get the
 * same data back after their singletons are dropped. Each test starts with every singleton
 * cleared. A later partial reset forces one class to reload from the database while the other
 * classes stay cached.
 */
package com.seldalio.conf;

import static com.seldalio.utils.LegacyFixtures.SINGLETONS;
import static com.seldalio.utils.LegacyFixtures.address;
import static com.seldalio.utils.LegacyFixtures.resetSingletons;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.seldalio.common.CreditCard;
import com.seldalio.utils.DatabaseHelper;
import com.seldalio.utils.Serializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LegacyDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshSingletons() throws Exception {
        resetSingletons(SINGLETONS);
    }

    @Test
    public void favouriteAddressesAreKeptNewestFirst() throws Exception {
        FavAddress favs = FavAddress.getInstance(context);
        favs.insert(address("1 High Street", "AB1 2CD", true));
        favs.insert(address("2 Low Road", "AB1 3EF", false));
        favs.insert(address("3 Mill Lane", "AB1 4GH", false));
        // Keys come newest first, so ids[0] is 3 Mill Lane, ids[1] is 2 Low Road and ids[2] is 1
        // High Street, the home address.
        Integer[] ids = favs.getFavAddress().keySet().toArray(new Integer[0]);
        // Rewrites the newest row in place, so it keeps its id.
        favs.update(address("4 New Street", "AB1 5IJ", false), ids[0]);
        favs.delete(ids[1]);

        // Only FavAddress is dropped, so its getInstance has to read the rows back from the
        // database.
        resetSingletons(FavAddress.class);
        FavAddress reloaded = FavAddress.getInstance(context);
        // The rewritten row stays first because the order follows id, not the time of change, and
        // the deleted id is gone.
        assertEquals(Arrays.asList(ids[0], ids[2]), new ArrayList<Integer>(reloaded.getFavAddress().keySet()));
        assertEquals("4 New Street", reloaded.getFavAddress().get(ids[0]).address);
        // The home flag of the first insert survives the reload.
        assertEquals((int) ids[2], reloaded.getHomeAddressId());
    }

    @Test
    public void defaultSettingsAreInsertedOnceThenRewritten() throws Exception {
        DefaultSettings defaults = DefaultSettings.getInstance(context);
        defaults.getSettings().buddyName = "Ann";
        // The first update inserts the settings row and the second rewrites it, so the table ends
        // with one row.
        defaults.update();
        CreditCard card = new CreditCard();
        card.pan = "4242424242424242¦tok_visa";
        defaults.getSettings().cards.add(card);
        defaults.getSettings().buddyName = "Sam";
        defaults.update();
        assertEquals(1, DatabaseHelper.getInstance(context).getValues(SeldalioDefs.TABLE_DEF_SETTINGS).size());

        resetSingletons(DefaultSettings.class);
        DefaultSettings fresh = DefaultSettings.getInstance(context);
        // A fresh instance needs load before getSettings returns the stored values.
        fresh.load();
        assertEquals("Sam", fresh.getSettings().buddyName);
        // The pan text with its ¦ token comes back unchanged through serialization.
        assertEquals(card.pan, fresh.getSettings().cards.get(0).pan);
    }

    @Test
    public void userInfoLoadsTheStoredUserOnEachGetInstance() {
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        User user = new User();
        user.email = "ann@seldalio.com";
        db.insert(SeldalioDefs.TABLE_USER_INFO, SeldalioDefs.COLUMN_USER_INFO, Serializer.serialize(user));
        assertEquals("ann@seldalio.com", UserInfo.getInstance(context).getUser().email);

        user.email = "sam@seldalio.com";
        // The row is rewritten without resetting UserInfo, so the next getInstance must read the
        // database again to return the new email.
        db.update(SeldalioDefs.TABLE_USER_INFO, SeldalioDefs.COLUMN_USER_INFO, Serializer.serialize(user));
        assertEquals("sam@seldalio.com", UserInfo.getInstance(context).getUser().email);
    }
}
