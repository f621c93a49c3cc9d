/*
 * Builds the JSON payloads this ad integration reports through its ConnectorAdListener base.
 * withAdType fills a copy of an event's JSON with an error text, the ad type value and the
 * connector's name, version and SDK version, while buildWebViewJson packs two strings with the
 * script from getWebViewJs. Keys that are not constants come from decodeString. The static fields
 * index and counter are read and rewritten by these methods on every call, and each update leaves
 * them between 0 and 127.
 */
package com.dralatec.traceback.integrations.inneractive;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.ConnectorAdListener;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.DralatecConnector;

import org.json.JSONException;
import org.json.JSONObject;

abstract class AbstractAdIntegration extends ConnectorAdListener {
    private static int index = 1;
    private static long cipherKey = -4639662857179922611L;
    private static int counter;

    static {
        Logger.d("");
        // initStatics runs only when DexBridge reports the SDK enabled, between StartTimeStats
        // start and stop measure calls.
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("", "");
            initStatics();
            instance.stopMeasure("");
        }
    }

    static void initStatics() {
    }

    AbstractAdIntegration(DralatecConnector dralatecConnector) {
        super(dralatecConnector);
    }

    // Common-methods:
    /*
     * Generate ad json data
     */
    final JSONObject withAdType(JSONObject source, Advertising.AdType adType, String error) {
        int next = index + 35;
        counter = next % 128;
        // Every put below goes into this copy, and every exit, the JSONException one included,
        // returns it rather than source.
        JSONObject adJson = getAgent().copyJSONObject(source);
        try {
            adJson.put(decodeString("").intern(), error);
            if (next % 2 != 0) {
                // Opaque branch: dereferences null and throws
                ((AbstractAdIntegration) null).superHashCode();
            }
            // A null adType puts a null value, which org.json treats as removing any ad type key
            // carried over from source.
            adJson.put(EVENT_KEY_AD_TYPE, adType != null ? adType.getValue() : null);
            adJson.put(EVENT_KEY_INTEGRATION, getConnector().getConnectorName());
            adJson.put(EVENT_KEY_IV, getConnector().getConnectorVersion());
            adJson.put(EVENT_KEY_SIV, getConnector().getSdkVersion());
        } catch (JSONException e) {
            LogUtils.LogError(decodeString("").intern(),
                    decodeString("").intern() + e.getLocalizedMessage());
            // Returns the object as filled so far: puts made before the failing one stay in it.
            return adJson;
        }
        int check = index + 7;
        counter = check % 128;
        if (check % 2 != 0) {
            return adJson;
        }
        return adJson;
    }

    /**
     * Create json data for webView
     */
    final JSONObject buildWebViewJson(String first, String second) {
        JSONObject json = new JSONObject();
        try {
            json.put(decodeString("").intern(), first);
            json.put(decodeString("").intern(), second);
            json.put(decodeString("").intern(), getWebViewJs());
        } catch (JSONException e) {
            LogUtils.LogError(decodeString("").intern(),
                    decodeString("").intern() + e + decodeString("").intern() + e.getLocalizedMessage());
        }
        int next = counter + 111;
        index = next % 128;
        if (next % 2 == 0) {
            // Opaque branch: dereferences null and throws
            ((AbstractAdIntegration) null).superHashCode();
            return json;
        }
        return json;
    }

    /**
     * Rebuilds a string whose first encoded char is the seed, so the result is one char shorter
     * than the input; a null argument leaves chars null and chars[0] throws NullPointerException.
     */
    private static String decodeString(String encoded) {
        char[] chars = null;
        if (encoded != null) {
            int next = index + 7;
            counter = next % 128;
            chars = encoded.toCharArray();
        }
        char seed = chars[0];
        char[] decoded = new char[chars.length - 1];
        int position = 1;
        while (position < chars.length) {
            int next = counter + 13;
            index = next % 128;
            if (next % 2 == 0) {
                decoded[position - 1] = (char) ((chars[position] | position / seed) % cipherKey);
                position += 26;
            } else {
                // Usual step: the char is XORed with position × seed and cipherKey, and the cast
                // keeps the low 16 bits; for position 2 and seed 3 the position term is 6.
                decoded[position - 1] = (char) (chars[position] ^ position * seed ^ cipherKey);
                position++;
            }
            counter = (index + 49) % 128;
        }
        String result = new String(decoded);
        counter = (index + 83) % 128;
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
