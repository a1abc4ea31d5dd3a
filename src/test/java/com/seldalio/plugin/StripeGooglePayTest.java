/*
 * Drives the StripeGooglePay plugin through CordovaHost, with the launcher's static deviceReady
 * and nextResult fields deciding whether Google Pay is available and how the next payment flow
 * ends. Answers are read after the main looper has run. A failure comes back as an ERROR result
 * whose JSON holds a numeric status and an errorString. The cases cover a configured host, a
 * device that isn't ready, a missing currency, cancelled and failed flows, a second click during a
 * flow, and a host package without BuildConfig.
 */
package com.seldalio.plugin;

import static org.junit.Assert.assertEquals;

import com.seldalio.host.BuildConfig;
import com.seldalio.host.CordovaHost;
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher;
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher.Result;
import com.stripe.android.model.PaymentMethod;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StripeGooglePayTest {

    /**
     * Arguments for onGooglePayClick: the amount 12.5 and the currency GBP.
     */
    private static final String CLICK = "[12.5,\"GBP\"]";

    @After
    public void defaultStandIn() {
        GooglePayPaymentMethodLauncher.deviceReady = true;
        GooglePayPaymentMethodLauncher.nextResult = null;
    }

    private static CordovaHost host(String packageName) throws Exception {
        return new CordovaHost().start(packageName, "StripeGooglePay");
    }

    /** The last answer, which must have the given Cordova status, as JSON. */
    private static JSONObject lastAnswer(CordovaHost host, PluginResult.Status status) throws Exception {
        List<PluginResult> answers = host.answers();
        // Only the last answer is checked, so any earlier answers go unchecked here.
        PluginResult answer = answers.get(answers.size() - 1);
        assertEquals(status.ordinal(), answer.getStatus());
        return new JSONObject(answer.getMessage());
    }

    private static void assertFailure(CordovaHost host, int status, String errorString) throws Exception {
        JSONObject answer = lastAnswer(host, PluginResult.Status.ERROR);
        assertEquals(status, answer.getInt("status"));
        assertEquals(errorString, answer.getString("errorString"));
    }

    @Test
    public void configuredHostAnswersKeySupportAndPaymentMethod() throws Exception {
        CordovaHost host = host(CordovaHost.PACKAGE_NAME);
        host.exec("getPublishableKey", "[]");
        // The key is this BuildConfig's constant because the host runs under com.seldalio.host,
        // the package that holds that BuildConfig.
        assertEquals(BuildConfig.GOOGLE_PAY_PUBLISHABLE_KEY, host.answers().get(0).getStrMessage());
        host.exec("isDeviceSupportingGooglePay", "[]");
        assertEquals(PluginResult.Status.OK.ordinal(), host.answers().get(1).getStatus());

        // A completed result with a payment method answers OK, with status 0 and that method's id
        // as googlePayPMID.
        GooglePayPaymentMethodLauncher.nextResult = new Result.Completed(new PaymentMethod("pm_card_visa"));
        host.exec("onGooglePayClick", CLICK);
        JSONObject paid = lastAnswer(host, PluginResult.Status.OK);
        assertEquals(0, paid.getInt("status"));
        assertEquals("pm_card_visa", paid.getString("googlePayPMID"));
    }

    @Test
    public void deviceWithoutGooglePay() throws Exception {
        GooglePayPaymentMethodLauncher.deviceReady = false;
        CordovaHost host = host(CordovaHost.PACKAGE_NAME);
        host.exec("isDeviceSupportingGooglePay", "[]");
        // On a device that isn't ready, the support check answers with this text and a click then
        // fails with status 1.
        assertEquals("device doesnt support google pay", host.answers().get(0).getStrMessage());
        host.exec("onGooglePayClick", CLICK);
        assertFailure(host, 1, "device doesnt support google pay");
    }

    @Test
    public void missingCurrencyCancelledAndFailedPayments() throws Exception {
        CordovaHost host = host(CordovaHost.PACKAGE_NAME);
        // An empty currency fails with status -1, and no flow is left open, since the next click
        // is not refused as a second one.
        host.exec("onGooglePayClick", "[12.5,\"\"]");
        assertFailure(host, -1, "missing currency Code");

        GooglePayPaymentMethodLauncher.nextResult = new Result.Canceled();
        host.exec("onGooglePayClick", CLICK);
        assertFailure(host, 3, "user cancelled");

        // With no result set, the flow ends as a failure with status -1 and the text FAILED.
        GooglePayPaymentMethodLauncher.nextResult = null;
        host.exec("onGooglePayClick", CLICK);
        assertFailure(host, -1, "FAILED");
    }

    @Test
    public void secondClickInTheMiddleOfAFlow() throws Exception {
        CordovaHost host = host(CordovaHost.PACKAGE_NAME);
        // The looper doesn't run between the two calls, so the first flow is still open when the
        // second click arrives, and the last answer must be the status 2 refusal.
        host.exec("onGooglePayClick", CLICK);
        host.exec("onGooglePayClick", CLICK);
        assertFailure(host, 2, "already in the middle of a google pay flow");
    }

    @Test
    public void hostWithoutBuildConfig() throws Exception {
        // CordovaHost sets the application's package name; for a package with no BuildConfig the
        // test expects an empty key and a click refused with status 1.
        CordovaHost host = host("com.seldalio.unconfigured");
        host.exec("getPublishableKey", "[]");
        assertEquals("", host.answers().get(0).getStrMessage());
        host.exec("onGooglePayClick", CLICK);
        assertFailure(host, 1, "device doesnt support google pay");
        // Exactly two answers means the refused click started no flow that answered later.
        assertEquals(2, host.answers().size());
    }
}
