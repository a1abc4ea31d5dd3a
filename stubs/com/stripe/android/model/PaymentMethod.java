// Stand-in for the Stripe Android SDK's PaymentMethod, for this repository's build only.
package com.stripe.android.model;

public class PaymentMethod {
    public final String id;

    public PaymentMethod(String id) {
        this.id = id;
    }
}
