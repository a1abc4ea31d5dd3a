// Stand-in for the Stripe Android SDK's GooglePayEnvironment, for this repository's build only.
package com.stripe.android.googlepaylauncher;

public enum GooglePayEnvironment {
    Production,
    Test
}
