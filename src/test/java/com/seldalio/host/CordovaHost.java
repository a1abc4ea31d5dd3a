package com.seldalio.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Example host: does Cordova's part for one plugin action, with Robolectric as the Android device.
 * mvn -q test -Dtest=CordovaHost -Dplugin=SmartLegacyReader -Daction=read -Dargs='["params"]'
 */
@RunWith(RobolectricTestRunner.class)
public class CordovaHost {

    /* The host app's package name */
    public static final String PACKAGE_NAME = "com.seldalio.host";

    /* Every PluginResult that reached the web view */
    public final List<PluginResult> results = new ArrayList<PluginResult>();

    /* The web view: prints each PluginResult that a CallbackContext sends */
    private final CordovaWebView webView = (CordovaWebView) Proxy.newProxyInstance(
        CordovaWebView.class.getClassLoader(), new Class<?>[] {CordovaWebView.class}, (proxy, method, args) -> {
            // Only sendPluginResult is recorded. Every other web view call does nothing and
            // returns null.
            if ("sendPluginResult".equals(method.getName())) {
                PluginResult result = (PluginResult) args[0];
                results.add(result);
                // getStatus is a PluginResult.Status ordinal, so values()[status] gives its name.
                System.out.println(PluginResult.Status.values()[result.getStatus()] + " " + result.getMessage());
            }
            return null;
        });

    private CordovaPlugin plugin;

    /**
     * Load a plugin of com.seldalio.plugin into a host app of the given package, as Cordova's PluginManager does.
     */
    public CordovaHost start(String packageName, String pluginName) throws Exception {
        // Set before the activity and plugin are made, so both see this package.
        // StripeGooglePayTest passes a package that has no BuildConfig.
        RuntimeEnvironment.getApplication().getApplicationInfo().packageName = packageName;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The plugin class must be com.seldalio.plugin.<name> and have a no-argument constructor.
        plugin = (CordovaPlugin) Class.forName("com.seldalio.plugin." + pluginName).getDeclaredConstructor().newInstance();
        // privateInitialize is what PluginManager calls, and it in turn runs the plugin's
        // initialize.
        plugin.privateInitialize(pluginName, new CordovaInterfaceImpl(activity), webView, new CordovaPreferences());
        return this;
    }

    /**
     * Call the plugin's action as cordova.exec does.
     * @return false when the plugin doesn't handle the action
     */
    public boolean exec(String action, String args) throws Exception {
        // The callback id counts the results so far: "callback0" on a first exec.
        return plugin.execute(action, new JSONArray(args), new CallbackContext("callback" + results.size(), webView));
    }

    /**
     * Let the main looper run, so that later answers arrive.
     * @return every answer so far
     */
    public List<PluginResult> answers() {
        // Answers posted to the main looper arrive only when it runs. Reading results without
        // idling misses them.
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void run() throws Exception {
        String pluginName = System.getProperty("plugin");
        String action = System.getProperty("action");
        // Without -Dargs the action gets an empty JSON array.
        if (!start(PACKAGE_NAME, pluginName).exec(action, System.getProperty("args", "[]"))) {
            System.out.println(pluginName + " doesn't handle the action " + action);
        }
        answers();
    }
}
