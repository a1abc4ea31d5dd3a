package com.seldalio.host;

/**
 * The host app's build config, with the Google Pay settings that StripeGooglePay reads.
 */
public final class BuildConfig {
    public static final String GOOGLE_PAY_PUBLISHABLE_KEY = "pk_test_seldalio";
    public static final String GOOGLE_PAY_COUNTRY_CODE = "GB";
    public static final String GOOGLE_PAY_MERCHANT_NAME = "Seldalio";
    public static final String GOOGLE_PAY_PRODUCTION_ENVIRONMENT = "";
}
