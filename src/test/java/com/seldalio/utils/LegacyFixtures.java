/*
 * Builds Address test data and clears the cached instance of each class in SINGLETONS, or of any
 * other classes given.
 */
package com.seldalio.utils;

import com.seldalio.common.Address;
import com.seldalio.conf.DefaultSettings;
import com.seldalio.conf.FavAddress;
import com.seldalio.conf.UserInfo;

import java.lang.reflect.Field;

/**
 * Test data and fresh singletons: a singleton outlives the Robolectric application it was made with.
 */
public class LegacyFixtures {

    public static final Class<?>[] SINGLETONS = {
        DatabaseHelper.class, FavAddress.class, DefaultSettings.class, UserInfo.class, LegacyInfo.class
    };

    /**
     * Each class must declare a static field named instance, or getDeclaredField throws
     * NoSuchFieldException; setting it to null makes the next getInstance build a new object.
     */
    public static void resetSingletons(Class<?>... classes) throws Exception {
        for (Class<?> singleton : classes) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Only the street, the postcode and the home flag are set; every other field keeps its
     * default.
     */
    public static Address address(String street, String postcode, boolean isHome) {
        Address address = new Address();
        address.address = street;
        address.postcode = postcode;
        address.isHome = isHome;
        return address;
    }
}
