/*
 * Packages a named numeric metric and a third string field into a JSONObject and sends it through
 * the given EventManager under an event name. Every JSON key, the event name and the log strings
 * are produced by decode. reportMetric and decode share the static counters stateCounter and
 * stateOffset, each kept in 0..127 by modulo 128.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class MetricReporter {
    private static int charShift = 196;
    private static int stateCounter;
    private static int stateOffset = 1;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bo;-><clinit>()V");
        // Timing is recorded only if DexBridge reports the SDK enabled; runStaticInit itself is
        // empty.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bo;-><clinit>()V");
            runStaticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bo;-><clinit>()V");
        }
    }

    /**
     * A NaN or infinite d makes JSONObject.put throw JSONException. In that case the event is not
     * sent, the error is logged, and the method returns early.
     */
    public static void reportMetric(String str, double d, String str2, EventManager eventManager) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(decode(4, 303, 4, "", false).intern(), str);
            jSONObject.put(decode(5, 302, 1, "", false).intern(), d);
            jSONObject.put(decode(4, 307, 1, "", false).intern(), str2);
            eventManager.sendEvent(decode(13, 301, 9, "", false).intern(), jSONObject);
        } catch (JSONException e) {
            LogUtils.LogError(decode(22, 284, 14, "", false).intern(), decode(23, 288, 17, "", false).intern(), e);
            return;
        }
        int i = stateOffset + 53;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    // Decodes an obfuscated string by shifting, rotating and optionally reversing its characters.
    private static String decode(int length, int offset, int rotation, String str, boolean reverse) {
        char[] chars = null;
        int i2 = stateCounter + 125;
        stateOffset = i2 % 128;
        if (i2 % 2 == 0) {
            int i5 = 52 / 0;
        }
        if (str != null) {
            int i3 = stateCounter + 51;
            stateOffset = i3 % 128;
            if (i3 % 2 == 0) {
                chars = str.toCharArray();
                ((MetricReporter) null).superHashCode();
            } else {
                chars = str.toCharArray();
            }
        }
        // Each output char is the input char plus offset minus charShift (196), so offset 303 adds
        // a net 107 to every char. str must be non-null, and length must not exceed its length.
        char[] cArr2 = new char[length];
        for (int i6 = 0; i6 < length; i6++) {
            cArr2[i6] = (char) (chars[i6] + offset);
            cArr2[i6] -= charShift;
        }
        // The first rotation chars move to the end: with length 4 and rotation 1, abcd becomes
        // bcda. rotation must not exceed length.
        if (rotation > 0) {
            int i8 = stateOffset + 103;
            stateCounter = i8 % 128;
            int i9 = i8 % 2;
            char[] cArr3 = new char[length];
            System.arraycopy(cArr2, 0, cArr3, 0, length);
            int split = length - rotation;
            System.arraycopy(cArr3, 0, cArr2, split, rotation);
            System.arraycopy(cArr3, rotation, cArr2, 0, split);
        }
        char[] result;
        // Every call in this class passes false, so cArr2 is returned unreversed.
        if (reverse) {
            result = new char[length];
            for (int i7 = 0; i7 < length; i7++) {
                result[i7] = cArr2[length - i7 - 1];
            }
        } else {
            result = cArr2;
        }
        return new String(result);
    }

    static void runStaticInit() {
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
