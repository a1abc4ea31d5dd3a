// Stand-in for the Stripe Android SDK's PaymentConfiguration, for this repository's build only:
// keeps the publishable key that StripeGooglePay sets.
package com.stripe.android;

import android.content.Context;

public class PaymentConfiguration {

    /* The key given to init */
    public static String publishableKey = null;

    public static void init(Context context, String publishableKey) {
        // The context is ignored in this stub, while the SDK uses it to store the configuration.
        PaymentConfiguration.publishableKey = publishableKey;
    }
}
