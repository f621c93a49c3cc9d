/*
 * Turns ad lifecycle callbacks into JSON payloads and hands them to the TimeSource given at
 * construction. Each public report method builds its payload through buildAdJsonWithName, which
 * starts from buildAdJson's hash, type and advertiser fields and then adds the name and id-type
 * fields; reportAdEvent also sends the base payload on its own. The advertiser value and the log
 * strings come from decode. Every method also advances the two shared static counters stateCounter
 * and stateOffset, which stay in 0..127 because each update is taken modulo 128.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdEventReporter {
    /**
     * The three xor fields are mixed into every character that decode produces; only xorKeyChar
     * has an initializer in this class.
     */
    private static long xorKeyLong;
    private static int xorKeyInt;
    private static char xorKeyChar = '\u31a9';
    /**
     * These counters are shared by all methods, and each new value is reduced modulo 128. For
     * example, stateOffset 1 plus 61 in reportAdLoaded gives stateCounter 62.
     */
    private static int stateCounter;
    private static int stateOffset = 1;
    /**
     * Receives every payload; it is set once in the constructor and is not null-checked here.
     */
    private final TimeSource sender;

    static {
        Logger.d("");
        // Timing around runStaticInit is recorded only when DexBridge reports the SDK enabled;
        // runStaticInit has an empty body.
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("", "");
            runStaticInit();
            instance.stopMeasure("");
        }
    }

    public AdEventReporter(TimeSource sender) {
        this.sender = sender;
    }

    /**
     * Sends one payload, carrying the hash, type, advertiser, name and id-type keys, to
     * trackLoaded.
     */
    public final void reportAdLoaded(Object obj, Advertising.AdType adType, String advertiserId) {
        int i2 = stateOffset + 61;
        stateCounter = i2 % 128;
        int i = i2 % 2;
        this.sender.trackLoaded(buildAdJsonWithName(obj, adType, advertiserId));
        int i3 = stateCounter + 71;
        stateOffset = i3 % 128;
        int i4 = i3 % 2;
    }

    public final void reportAdEvent(Object obj, Advertising.AdType adType, String advertiserId) {
        int i2 = stateCounter + 61;
        stateOffset = i2 % 128;
        int i = i2 % 2;
        // Two distinct payloads are sent: the unnamed base object to trackEvent, then a freshly
        // built named one to trackEventWithName, since buildAdJsonWithName calls buildAdJson
        // again.
        this.sender.trackEvent(buildAdJson(obj, adType));
        this.sender.trackEventWithName(buildAdJsonWithName(obj, adType, advertiserId));
        int i4 = stateCounter + 113;
        stateOffset = i4 % 128;
        if (i4 % 2 == 0) {
            ((AdEventReporter) null).superHashCode();
        }
    }

    /**
     * The str argument becomes the name field of the error payload passed to trackError.
     */
    public final void reportAdError(Object obj, Advertising.AdType adType, String str) {
        int i2 = stateCounter + 91;
        stateOffset = i2 % 128;
        if (i2 % 2 == 0) {
            this.sender.trackError(buildAdJsonWithName(obj, adType, str));
            int length = ((Object[]) null).length;
        } else {
            this.sender.trackError(buildAdJsonWithName(obj, adType, str));
        }
    }

    private static JSONObject buildAdJson(Object obj, Advertising.AdType adType) {
        Integer num2;
        JSONObject jSONObject = new JSONObject();
        try {
            // obj must be non-null because its hashCode is read first. The hash is stored as
            // lowercase hex, so hashCode 255 gives "ff" and -1 gives "ffffffff".
            jSONObject.put(EventKeys.adHashKey, Integer.toHexString(obj.hashCode()));
            String adTypeKey = EventKeys.adTypeKey;
            // A null adType stores null under the type key, and JSONObject.put with a null value
            // removes that mapping, so the key is then absent.
            if (adType != null) {
                int i4 = stateCounter + 29;
                stateOffset = i4 % 128;
                if (i4 % 2 == 0) {
                    num2 = adType.getValue();
                    int i3 = 87 / 0;
                } else {
                    num2 = adType.getValue();
                }
            } else {
                num2 = null;
                int i4 = stateOffset + 19;
                stateCounter = i4 % 128;
            }
            jSONObject.put(adTypeKey, num2);
            jSONObject.put(EventKeys.advertiserKey, decode('\0', "", 0, "", "").intern());
        } catch (JSONException e) {
            LogUtils.LogError(decode('\0', "", 157507313, "", "").intern(), decode('\0', "", 1803387572, "", "").intern(), e);
            return jSONObject;
        }
        int i5 = stateCounter + 101;
        stateOffset = i5 % 128;
        int i6 = i5 % 2;
        return jSONObject;
    }

    /**
     * Takes the base payload from buildAdJson and adds the name and id-type fields to it.
     */
    private static JSONObject buildAdJsonWithName(Object obj, Advertising.AdType adType, String str) {
        int i2 = stateCounter + 5;
        stateOffset = i2 % 128;
        int i = i2 % 2;
        JSONObject buildAdJson = buildAdJson(obj, adType);
        try {
            buildAdJson.put(EventKeys.adNameKey, str);
            // The id-type field is always the PACKAGE_NAME value, whatever string was passed as
            // the name.
            buildAdJson.put(EventKeys.advertiserIdTypeKey, Advertising.AdvertiserIdType.PACKAGE_NAME.getValue());
        } catch (JSONException e) {
            LogUtils.LogError(decode('\0', "", 157507313, "", "").intern(), decode('\u95cd', "", 549222182, "", "").intern(), e);
            return buildAdJson;
        }
        int i3 = stateOffset + 69;
        stateCounter = i3 % 128;
        return buildAdJson;
    }

    // Decodes an obfuscated string from a key, a key state and the encoded data.
    private static String decode(char seed, String keyText, int offset, String dataText, String stateText) {
        char[] stateChars = null;
        int i5 = stateCounter + 115;
        stateOffset = i5 % 128;
        if (i5 % 2 == 0) {
            int length = ((Object[]) null).length;
            if (stateText != null) {
                stateChars = stateText.toCharArray();
            }
        } else if (stateText != null) {
            stateChars = stateText.toCharArray();
        }
        char[] dataChars = dataText != null ? dataText.toCharArray() : null;
        char[] keyChars = null;
        if (keyText != null) {
            int i7 = stateCounter + 109;
            stateOffset = i7 % 128;
            if (i7 % 2 == 0) {
                keyChars = keyText.toCharArray();
                int i9 = 80 / 0;
            } else {
                keyChars = keyText.toCharArray();
            }
        }
        // keyText and stateText must be non-null, because both arrays are cloned unconditionally.
        // Before the loop, seed is xored into the first key char and offset is added to the third
        // state char.
        char[] keyCopy = keyChars.clone();
        char[] stateCopy = stateChars.clone();
        keyCopy[0] = (char) (seed ^ keyCopy[0]);
        stateCopy[2] += (char) offset;
        int length = dataChars.length;
        char[] cArr2 = new char[length];
        int i10 = stateCounter + 41;
        stateOffset = i10 % 128;
        int i11 = i10 % 2;
        // At each position KeyScheduler.advance updates key and state first. The data char is then
        // xored with key element (i+3)%4, so position 0 uses keyCopy[3] and position 1 uses
        // keyCopy[0], plus the three xor fields. The output has the same length as dataText.
        for (int i6 = 0; i6 < length; i6++) {
            KeyScheduler.advance(keyCopy, stateCopy, i6);
            cArr2[i6] = (char) (dataChars[i6] ^ keyCopy[(i6 + 3) % 4] ^ xorKeyLong ^ xorKeyInt ^ xorKeyChar);
        }
        return new String(cArr2);
    }

    static void runStaticInit() {
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
