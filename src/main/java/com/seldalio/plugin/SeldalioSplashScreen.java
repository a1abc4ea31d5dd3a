/*
 * Declares a Cordova plugin with no members, relying entirely on the CordovaPlugin defaults.
 */
package com.seldalio.plugin;

import org.apache.cordova.CordovaPlugin;

public class SeldalioSplashScreen extends CordovaPlugin {
}
