/*
 * Receives the installed-application list from PackageInfoHelper and puts its size into a new JSON
 * object under a decoded key. That object goes to the JsonCallback the instance was built with.
 * EventManager pairs it with a background or foreground callback, which sends the object as an
 * event. The decoder works on character pairs with four static key chars.
 */
package com.dralatec.traceback.cache;

import android.content.pm.ApplicationInfo;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class InstalledAppsCallback implements PackageInfoHelper.AppListCallback {
    /**
     * Four key chars passed to CharMath.decryptPair for every input pair.
     */
    private static char firstKey = '\u39c2';
    private static char secondKey = '\ue625';
    private static char thirdKey = '\u127d';
    private static char fourthKey = '\u3d34';
    private EventManager manager;
    private EventManager.JsonCallback callback;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/s$12;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/s$12;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/s$12;-><clinit>()V");
        }
    }

    InstalledAppsCallback(EventManager storage, EventManager.JsonCallback callback) {
        manager = storage;
        this.callback = callback;
    }

    @Override public final void onAppsLoaded(List<ApplicationInfo> data) {
        JSONObject payload = new JSONObject();
        try {
            // Only the list size is put into the payload, not the applications themselves.
            payload.put(decodeString("").intern(), data.size());
        } catch (JSONException e) {
            LogUtils.LogError(decodeString("").intern(),
                    decodeString("").intern(), e);
        }
        // accept still runs when putting the size failed, and then receives an object without it.
        callback.accept(payload);
    }

    // decodes a string pair by pair; the first decoded char holds the length
    private static String decodeString(String input) {
        char[] inputValues = input != null ? input.toCharArray() : null;
        char[] output = new char[inputValues.length];
        char[] math = new char[2];
        // Input is taken two chars at a time, so its length must be even.
        for (int i = 0; i < inputValues.length; i += 2) {
            math[0] = inputValues[i];
            math[1] = inputValues[i + 1];
            CharMath.decryptPair(math, firstKey, secondKey, thirdKey, fourthKey);
            output[i] = math[0];
            output[i + 1] = math[1];
        }
        int length = output[0];
        // Characters after the stated length are dropped; a first char of 5 yields output[1] to
        // output[5].
        return new String(output, 1, length);
    }

    static void initStaticFields() {}
}
