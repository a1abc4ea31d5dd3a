/*
 * Cordova plugin that gets a Stripe payment method id through Google Pay for JavaScript. At
 * initialization it reads the publishable key, country code, merchant name and production flag
 * from the app's BuildConfig by reflection. If the values allow it, it builds the Stripe launcher,
 * whose readiness callback records whether the device supports Google Pay. onGooglePayClick stores
 * the JavaScript callback, validates the input and presents the sheet. Every early exit and the
 * launcher's result go through resolveOnGooglePay, which answers that stored callback with a
 * status object and clears the in-progress flag.
 */
package com.seldalio.plugin;

import androidx.activity.ComponentActivity;

import com.stripe.android.PaymentConfiguration;
import com.stripe.android.googlepaylauncher.GooglePayEnvironment;
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

public class StripeGooglePay extends CordovaPlugin {

    /**
     * Set once the launcher is built; after that, initGooglePay does nothing.
     */
    private boolean isSdkInitialised = false;
    /**
     * Stays false until the launcher reports readiness through onGooglePayReady.
     */
    private boolean isDeviceSupportingGooglePay = false;
    /**
     * True from a click that passes the in-progress check until resolveOnGooglePay reports any
     * status other than ALREADY_MID_PAYMENT.
     */
    private boolean isMidGooglePay = false;

    // Stripe
    private GooglePayPaymentMethodLauncher googlePayLauncher;
    /**
     * Callback from the latest click; every resolution replies on this one.
     */
    private CallbackContext callbackContext = null;

    /**
     * Set only when initGooglePay finds a usable config; getPublishableKey returns it as is.
     */
    private String googlePayPublishableKey = "";

    /**
     * Builds the launcher as soon as Cordova attaches the plugin, before any action is executed.
     */
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        initGooglePay();
    }

    /**
     * onGooglePayClick expects the amount first and then the currency code. Unknown actions return
     * false.
     */
    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if ("onGooglePayClick".equals(action)) {
            onGooglePayClick(callbackContext, args.getDouble(0), args.getString(1));
            return true;
        } else if ("isDeviceSupportingGooglePay".equals(action)) {
            isDeviceSupportingGooglePay(callbackContext);
            return true;
        } else if ("getPublishableKey".equals(action)) {
            getPublishableKey(callbackContext);
            return true;
        }

        return false;
    }

    /**
     * Reads a static String constant from the app's generated BuildConfig, found through the
     * runtime package name; field.get ignores its argument for a static field. A missing class or
     * field throws, and the caller handles it.
     */
    private String getConfigField(String fieldName) throws NoSuchFieldException, ClassNotFoundException, IllegalAccessException {
        String packageName = this.cordova.getContext().getApplicationInfo().packageName;

        Class<?> bc = Class.forName(packageName + ".BuildConfig");
        Field field = bc.getDeclaredField(fieldName);
        return (String) field.get(this);
    }

    private void initGooglePay() {
        if (!this.isSdkInitialised) {
            // The test environment is used unless the production flag is read.
            GooglePayEnvironment googlePayEnv = GooglePayEnvironment.Test;
            String strPublishableKey = "";
            String strCountryCode = "";
            String strMerchantName = "";
            String strGooglePayEnvProd;

            // A missing field keeps the values read so far and falls back to the test environment.
            try {
                // For example, with no GOOGLE_PAY_MERCHANT_NAME field, the key and country code
                // are kept, the merchant name stays unset and the production flag is never read.
                strPublishableKey = getConfigField("GOOGLE_PAY_PUBLISHABLE_KEY");
                strCountryCode = getConfigField("GOOGLE_PAY_COUNTRY_CODE");
                strMerchantName = getConfigField("GOOGLE_PAY_MERCHANT_NAME");
                strGooglePayEnvProd = getConfigField("GOOGLE_PAY_PRODUCTION_ENVIRONMENT");
            } catch (NoSuchFieldException ex) {
                ex.printStackTrace();
                strGooglePayEnvProd = "";
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
                strGooglePayEnvProd = "";
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
                strGooglePayEnvProd = "";
            }

            if (strGooglePayEnvProd != "") {
                googlePayEnv = GooglePayEnvironment.Production;
            }

            // Building the launcher needs the key and country code in every environment, and the
            // merchant name only in production. If the check fails, no launcher exists and
            // isSdkInitialised stays false.
            if (strPublishableKey != "" && strCountryCode != "" &&
                (googlePayEnv != GooglePayEnvironment.Production || (googlePayEnv == GooglePayEnvironment.Production && strMerchantName != "")))
            {
                setPublishableKey(strPublishableKey);

                // The Cordova context is cast to ComponentActivity for the launcher. Readiness
                // goes to onGooglePayReady and sheet outcomes go to onGooglePayResult.
                googlePayLauncher = new GooglePayPaymentMethodLauncher(
                    (ComponentActivity) this.cordova.getContext(),
                    new GooglePayPaymentMethodLauncher.Config(
                        googlePayEnv,
                        strCountryCode,
                        strMerchantName
                    ),
                    this::onGooglePayReady,
                    this::onGooglePayResult
                );
                this.isSdkInitialised = true;
            }
        }
    }

    /**
     * Answers from the last readiness report, so a call made before the launcher reports, or when
     * no launcher was built, gets the error.
     */
    private void isDeviceSupportingGooglePay(CallbackContext callbackContext)
    {
        if (this.isDeviceSupportingGooglePay)
            callbackContext.success();
        else
            callbackContext.error("device doesnt support google pay");
    }

    private void onGooglePayClick(final CallbackContext callbackContext, double amount, String currencyCode) {
        // Stored before any check, so every outcome, including the early exits, is answered
        // through this click's callback.
        this.callbackContext = callbackContext;

        if (!this.isSdkInitialised || this.googlePayLauncher == null)
            resolveOnGooglePay(GooglePayPMIDStatus.NOT_SUPPORTED, "", "device doesnt support google pay");

        // A click while a flow is pending is rejected, and the rejection goes to the new click's
        // callback stored above.
        if (this.isMidGooglePay) {
            resolveOnGooglePay(GooglePayPMIDStatus.ALREADY_MID_PAYMENT, "", "already in the middle of a google pay flow");
            return;
        }

        // Set before validation; each later exit resolves with a status that clears it again.
        this.isMidGooglePay = true;

        String validationErrMsg = "";
        // Only the currency code is validated; the amount is not checked.
        if ("".equals(currencyCode)) {
            validationErrMsg = "missing currency Code";
        }

        if (validationErrMsg != "") {
            resolveOnGooglePay(GooglePayPMIDStatus.ERROR, "", validationErrMsg);
            return;
        }

        if (!this.isDeviceSupportingGooglePay) {
            resolveOnGooglePay(GooglePayPMIDStatus.NOT_SUPPORTED, "", "device doesnt support google pay");
            return;
        }

        if (this.callbackContext != null) {
            if (this.isSdkInitialised && this.googlePayLauncher != null) {
                // The amount is sent in hundredths and rounded rather than cast: 19.99 * 100 is
                // 1998.999… in double arithmetic, so Math.round gives 1999 where a cast would give
                // 1998.
                this.googlePayLauncher.present(currencyCode, (int) Math.round(amount * 100));
            } else {
                resolveOnGooglePay(GooglePayPMIDStatus.ERROR, "", "sdk not initialised");
            }
        }
    }

    private void setPublishableKey(String publishableKey) {
        PaymentConfiguration.init(this.cordova.getContext(), publishableKey);
        googlePayPublishableKey = publishableKey;
    }

    public void getPublishableKey(CallbackContext callbackContext) {
        callbackContext.success(googlePayPublishableKey);
    }

    /**
     * Launcher readiness callback; isDeviceSupportingGooglePay stays false until this runs with
     * true.
     */
    private void onGooglePayReady(boolean isReady) {
        this.isDeviceSupportingGooglePay = isReady;
    }

    private void resolveOnGooglePay(GooglePayPMIDStatus status, String paymentId, String errMsg) {
        JSONObject jsObject = new JSONObject();

        // SUCCESS replies through success with status and googlePayPMID; every other status
        // replies through error with status and errorString.
        switch (status) {
            case SUCCESS:
                try {
                    jsObject.put("status", status.getValue());
                    jsObject.put("googlePayPMID", paymentId);
                    this.callbackContext.success(jsObject);
                } catch (JSONException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case ERROR:
            case NOT_SUPPORTED:
            case ALREADY_MID_PAYMENT:
            case USER_CANCELLED:
                try {
                    jsObject.put("status", status.getValue());
                    jsObject.put("errorString", errMsg);
                    this.callbackContext.error(jsObject);
                } catch (JSONException ex)
                {
                    ex.printStackTrace();
                }
                break;
        }

        // Every status except ALREADY_MID_PAYMENT ends the flow, so rejecting a second click does
        // not clear the pending flow's flag.
        switch (status) {
            case ALREADY_MID_PAYMENT:
                break;
            default:
                this.isMidGooglePay = false;
                break;
        }
    }

    private void onGooglePayResult(GooglePayPaymentMethodLauncher.Result result) {
        // A completed result with a payment method id becomes SUCCESS, a completed one without an
        // id becomes ERROR, a cancel becomes USER_CANCELLED and a failure becomes ERROR.
        if (result instanceof GooglePayPaymentMethodLauncher.Result.Completed) {
            GooglePayPaymentMethodLauncher.Result.Completed completedResult = (GooglePayPaymentMethodLauncher.Result.Completed) result;
            String paymentMethodId = completedResult.getPaymentMethod().id;
            if (paymentMethodId != null && paymentMethodId != "") {
                resolveOnGooglePay(GooglePayPMIDStatus.SUCCESS, paymentMethodId, null);
            } else {
                resolveOnGooglePay(GooglePayPMIDStatus.ERROR, null, "there is a problem with the STRIPE google pay config");
            }
        } else if (result instanceof GooglePayPaymentMethodLauncher.Result.Canceled) {
            resolveOnGooglePay(GooglePayPMIDStatus.USER_CANCELLED, null, "user cancelled");
        } else if (result instanceof GooglePayPaymentMethodLauncher.Result.Failed) {
            resolveOnGooglePay(GooglePayPMIDStatus.ERROR, null, "FAILED");
        }
    }
}
