// Stand-in for androidx.appcompat's AppCompatActivity, for this repository's build only: the
// activity type that Cordova's CordovaInterface.getActivity() returns.
package androidx.appcompat.app;

import androidx.activity.ComponentActivity;

public class AppCompatActivity extends ComponentActivity {
}
