// Stand-in for androidx.activity's ComponentActivity, for this repository's build only: the
// activity type that StripeGooglePay casts Cordova's context to.
package androidx.activity;

public class ComponentActivity extends android.app.Activity {
}
