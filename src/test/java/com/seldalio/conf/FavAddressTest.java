/*
 * Checks FavAddress's limit on stored addresses and how the isHome flag moves the home address id,
 * with each test on a fresh database and fresh singletons.
 */
package com.seldalio.conf;

import static com.seldalio.utils.LegacyFixtures.SINGLETONS;
import static com.seldalio.utils.LegacyFixtures.address;
import static com.seldalio.utils.LegacyFixtures.resetSingletons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavAddressTest {

    private FavAddress favs;

    @Before
    public void freshFavAddress() throws Exception {
        // Clears every cached singleton so that FavAddress is built on this test's Robolectric
        // application.
        resetSingletons(SINGLETONS);
        favs = FavAddress.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void maxLimitIsReachedAtTheLimit() {
        // Inserts FAV_ADDRESS_MAX_LIMIT minus one addresses, so with a limit of 5 four go in and
        // the limit is not yet reached; the next insert reaches it.
        for (int i = 1; i < SeldalioDefs.FAV_ADDRESS_MAX_LIMIT; i++) {
            favs.insert(address(i + " High Street", "AB1 2CD", false));
        }
        assertFalse(favs.isMaxLimitReached());
        favs.insert(address("Last Street", "AB1 2CD", false));
        assertTrue(favs.isMaxLimitReached());
    }

    @Test
    public void homeFlagSetsAndClearsTheHomeId() {
        favs.insert(address("1 High Street", "AB1 2CD", false));
        int id = favs.getFavAddress().keySet().iterator().next();
        // Updating the same id with isHome true makes it the home address, and updating it with
        // false resets the home id to -1.
        favs.update(address("1 High Street", "AB1 2CD", true), id);
        assertEquals(id, favs.getHomeAddressId());
        favs.update(address("1 High Street", "AB1 2CD", false), id);
        assertEquals(-1, favs.getHomeAddressId());

        favs.insert(address("2 Low Road", "AB1 3EF", true));
        int homeId = favs.getHomeAddressId();
        // Deleting an address that isn't home leaves the home id as it was; deleting the home
        // address resets it to -1.
        favs.delete(id);
        assertEquals(homeId, favs.getHomeAddressId());
        favs.delete(homeId);
        assertEquals(-1, favs.getHomeAddressId());
    }
}
