/*
 * Decides, for the field finder used by MetricaAttributeLoader.loadMetricaMap, whether a reflected
 * field holds a Map containing one particular key. That key is decoded at each call by
 * unscrambleText from pairs of characters. Both methods advance the shared static counters
 * opaqueState and opaqueCounter modulo 128, and the parity of those values picks between branches.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.ObjectField;
import com.dralatec.traceback.ObjectFieldChecker;

import java.util.Map;

/**
 * ObjectFieldChecker
 */

final class MapFieldChecker implements ObjectFieldChecker {

    /**
     * These four cipher key characters are handed to CharPairCipher.decode for every pair of input
     * characters.
     */
    private static char keyFirst = '\u58d1';
    private static char keySecond = '\ub3f9';
    private static char keyThird = '\u8d61';
    private static char keyFourth = '\uaae6';
    private static int opaqueState;
    private static int opaqueCounter = 1;

    private MetricaAttributeLoader outer;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/as$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/as$1;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/as$1;-><clinit>()V");
        }
    }

    MapFieldChecker(MetricaAttributeLoader outer) {
        this.outer = outer;
    }

    @Override
    public boolean check(ObjectField field) {
        int state = opaqueState + 49;
        opaqueCounter = state % 128;
        int parity = state % 2;
        // The declared type must equal Map.class exactly, so a field declared as HashMap or
        // another Map subtype fails the check even when its value is a map.
        if (field.getField().getType().equals(Map.class)) {
            Map map = (Map) field.getValue();
            // A null field value falls through to the end and yields false.
            if ((map != null ? 77 : 16) == 77) {
                int mapState = opaqueCounter + 31;
                opaqueState = mapState % 128;
                boolean containsKey;
                if ((mapState % 2 != 0 ? 97 : 22) != 97) {
                    containsKey = map.containsKey(unscrambleText("").intern());
                } else {
                    containsKey = map.containsKey(unscrambleText("").intern());
                    int crash = 85 / 0;
                }
                return containsKey;
            }
        }

        int endState = opaqueState + 25;
        opaqueCounter = endState % 128;
        if ((endState % 2 == 0 ? 0 : 1) != 0) {
            return false;
        }
        ((MapFieldChecker) null).superHashCode();
        return false;
    }

    /**
     * Decodes the input two characters at a time with CharPairCipher. The input must be non-null
     * and of even length, since the second character of each pair is read without a bounds check.
     */
    private static String unscrambleText(String input) {
        Object source = input;
        int state = opaqueCounter + 91;
        opaqueState = state % 128;
        int parity = state % 2;
        if ((input != null ? 0 : 1) == 0) {
            source = input.toCharArray();
            int charsState = opaqueCounter + 107;
            opaqueState = charsState % 128;
            int charsParity = charsState % 2;
        }
        char[] text = (char[]) source;
        char[] output = new char[text.length];
        char[] buffer = new char[2];
        int i = 0;
        while ((i < text.length ? 7 : 22) != 22) {
            buffer[0] = text[i];
            int next = i + 1;
            buffer[1] = text[next];
            CharPairCipher.decode(buffer, keyFirst, keySecond, keyThird, keyFourth);
            output[i] = buffer[0];
            output[next] = buffer[1];
            i += 2;
            int stepState = opaqueCounter + 121;
            opaqueState = stepState % 128;
            int stepParity = stepState % 2;
        }

        // the first decoded char holds the length of the text that follows
        char length = output[0];
        // For example, decoded characters 3, x, y, z, w give the string xyz. The stored length
        // must not exceed the decoded count minus one, or the String constructor throws.
        return new String(output, 1, length);
    }

    static void initStaticFields() {
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
