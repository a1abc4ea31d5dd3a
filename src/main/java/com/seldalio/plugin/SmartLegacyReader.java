package com.seldalio.plugin;

import android.content.Context;
import android.util.Log;

import com.seldalio.utils.LegacyInfo;
import com.google.gson.Gson;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class SmartLegacyReader extends CordovaPlugin {

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Only "read" is handled, and args[0] is passed on to LegacyInfo.load. Other actions
        // return false.
        if ("read".equals(action)) {
            read(callbackContext, args.getString(0));
            return true;
        }

        return false;
    }

    /**
     * Read the data from device and send it to javascript.
     * @param callbackContext callback receiving the legacy info as JSON
     * @param result input passed from javascript to the legacy loader
     */
    private void read(CallbackContext callbackContext, String result) {

        // The application context is passed on, not the activity.
        Context context = cordova.getActivity().getApplicationContext();
        LegacyInfo legacyInfo = LegacyInfo.getInstance(context);
        legacyInfo.load(context, result);

        // Save Legacy app version for future use.
        legacyInfo.saveLegacyVersion(context);

        //Save account extraction params for future use.
        legacyInfo.saveAccountExtraction(context);

        legacyInfo.getLegacyInfoUser();

        // The whole LegacyInfo object is serialized with Gson, logged, then sent to JavaScript.
        Gson gson = new Gson();
        String json = gson.toJson(legacyInfo);

        Log.i("SmartLegacyReader", json);
        // An empty result is reported as an error instead of success.
        if (json == null || json.length() == 0)
            callbackContext.error("Empty JSON!");
        else
            callbackContext.success(json);
    }
}
