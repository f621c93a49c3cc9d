/*
 * Delivers one attribution report: when run, it passes a decoded tag, the map built by
 * MetricaAttributeLoader.reportData, and the device ID to the AttributionCallback. The tag is
 * decoded at each run by unscrambleText, which uses the first character of its input as a
 * per-string key together with seed.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

import java.util.Map;

final class ReportRunnable extends SafeRunnable {

    /**
     * Mixed into every decoded character. It keeps its initializer value, because initStaticFields
     * sets nothing.
     */
    private static long seed = 6459604806974628968L;
    private static int opaqueState;
    private static int opaqueCounter = 1;

    private MetricaAttributeLoader outer;
    private AttributionCallback listener;
    /**
     * The report map, which may contain added pairs and the device ID; key holds that device ID
     * and may be null.
     */
    private Map data;
    private String key;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/as$4;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/as$4;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/as$4;-><clinit>()V");
        }
    }

    ReportRunnable(MetricaAttributeLoader outer, AttributionCallback listener, Map data, String key) {
        super();
        this.outer = outer;
        this.listener = listener;
        this.data = data;
        this.key = key;
    }

    @Override
    public void safeRun() {
        int state = opaqueState + 27;
        opaqueCounter = state % 128;
        if ((state % 2 == 0 ? 0 : 1) != 0) {
            listener.onAttribution(unscrambleText("").intern(), data, key);
        } else {
            listener.onAttribution(unscrambleText("").intern(), data, key);
            ((ReportRunnable) null).superHashCode();
        }
    }

    /**
     * The input must be non-null and have at least one character; the result is one character
     * shorter than the input.
     */
    private static String unscrambleText(String input) {
        Object source = input;
        if (input != null) {
            source = input.toCharArray();
            int charsState = opaqueState + 33;
            opaqueCounter = charsState % 128;
            int charsParity = charsState % 2;
        }
        char[] text = (char[]) source;
        char first = text[0];
        int length = text.length;
        int i = 1;
        char[] buffer = new char[length - 1];
        int state = opaqueCounter + 73;
        opaqueState = state % 128;
        int parity = state % 2;
        while ((i < text.length ? 13 : 69) == 13) {
            int stepState = opaqueCounter + 23;
            opaqueState = stepState % 128;
            if ((stepState % 2 != 0 ? 57 : 51) != 57) {
                // Character i becomes text[i] XOR i * first XOR seed, keeping the low 16 bits; for
                // i = 1, that is text[1] XOR first XOR seed.
                buffer[i - 1] = (char) (int) (text[i] ^ i * first ^ seed);
                i++;
                continue;
            }
            buffer[i % 0] = (char) (int) ((text[i] & i >>> first) * seed);
            i += 121;
        }
        return new String(buffer);
    }

    static void initStaticFields() {
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
