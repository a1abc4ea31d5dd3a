/*
 * Runs the SmartLegacyReader plugin through CordovaHost on legacy data seeded through the same
 * singletons that the plugin reads. The read action must answer with a JSON object built from that
 * data, and must also leave the database version and the javascript argument in LegacyInfo's
 * preferences. Any other action is refused.
 */
package com.seldalio.plugin;

import static com.seldalio.utils.LegacyFixtures.SINGLETONS;
import static com.seldalio.utils.LegacyFixtures.address;
import static com.seldalio.utils.LegacyFixtures.resetSingletons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldalio.common.CreditCard;
import com.seldalio.conf.DefaultSettings;
import com.seldalio.conf.FavAddress;
import com.seldalio.conf.SeldalioDefs;
import com.seldalio.conf.User;
import com.seldalio.host.CordovaHost;
import com.seldalio.utils.DatabaseHelper;
import com.seldalio.utils.LegacyInfo;
import com.seldalio.utils.Serializer;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartLegacyReaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshSingletons() throws Exception {
        resetSingletons(SINGLETONS);
    }

    @Test
    public void readAnswersTheLegacyInfoAndKeepsVersionAndParams() throws Exception {
        User user = new User();
        user.email = "ann@seldalio.com";
        // Each Robolectric test starts with a new database, so this is the only user row.
        DatabaseHelper.getInstance(context).insert(SeldalioDefs.TABLE_USER_INFO, SeldalioDefs.COLUMN_USER_INFO, Serializer.serialize(user));
        DefaultSettings defaults = DefaultSettings.getInstance(context);
        CreditCard card = new CreditCard();
        card.pan = "4242424242424242¦tok_visa";
        defaults.getSettings().cards.add(card);
        defaults.update();
        // In a new table these two rows get ids 1 and 2, the favAddress keys checked below.
        FavAddress.getInstance(context).insert(address("1 High Street", "AB1 2CD", true));
        FavAddress.getInstance(context).insert(address("2 Low Road", "AB1 3EF", false));
        // Dropping the singletons after seeding makes the plugin read everything from the database
        // instead of from these cached objects.
        resetSingletons(SINGLETONS);

        CordovaHost host = new CordovaHost().start(CordovaHost.PACKAGE_NAME, "SmartLegacyReader");
        // exec returns true when the action is handled; the answer may come later, so answers()
        // runs the main looper first.
        assertTrue(host.exec("read", "[\"account params\"]"));
        PluginResult answer = host.answers().get(0);
        assertEquals(PluginResult.Status.OK.ordinal(), answer.getStatus());
        JSONObject info = new JSONObject(answer.getStrMessage());
        assertEquals("ann@seldalio.com", info.getJSONObject("user").getString("email"));
        assertEquals(card.pan, info.getJSONObject("settings").getJSONArray("cards").getJSONObject(0).getString("pan"));
        JSONObject favs = info.getJSONObject("favAddress");
        // The favAddress keys are the row ids as strings, and id 2 is the second insert.
        assertEquals("2 Low Road", favs.getJSONObject("2").getString("address"));
        assertTrue(favs.getJSONObject("1").getBoolean("isHome"));
        // legacyVersion 1 is DatabaseHelper's DATABASE_VERSION.
        assertEquals(1, info.getInt("legacyVersion"));
        assertEquals("account params", info.getString("accountExtraction"));

        SharedPreferences preferences = context.getSharedPreferences(LegacyInfo.PREFERENCES, Context.MODE_PRIVATE);
        // The read also stored the same version and argument in the preferences.
        assertEquals(1, preferences.getInt(LegacyInfo.PREF_LEGACY_VERSION, 0));
        assertEquals("account params", preferences.getString(LegacyInfo.PREF_ACCOUNT_EXTRACTION, null));
    }

    @Test
    public void otherActionsAreNotHandled() throws Exception {
        assertFalse(new CordovaHost().start(CordovaHost.PACKAGE_NAME, "SmartLegacyReader").exec("write", "[]"));
    }
}
