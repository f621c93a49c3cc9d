/*
 * Forwards a JSON payload to EventManager.sendEvent under an event name decoded from a static
 * character table. EventManager builds one of these in onEnterBackground and sendPendingEvents and
 * passes it to InstalledAppsCallback, which calls accept once the installed-application list has
 * loaded. The table, shift and mode flags are static. initStaticFields sets them only when the
 * SafeDK bridge reports the SDK enabled; otherwise they keep their declared defaults.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

final class BackgroundEventCallback implements EventManager.JsonCallback {
    /**
     * Lookup table for decodeString; each entry minus seed gives one output character.
     */
    private static char[] charset;
    /**
     * Subtracted from every table entry that decodeString looks up.
     */
    private static int seed = 69;
    /**
     * Mode flags read by decodeString; the byte mode is tested first, so when both are true the
     * byte input is used.
     */
    private static boolean useCharInput;
    private static boolean useByteInput;
    private EventManager manager;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/s$11;-><clinit>()V");
        // The static tables are filled only when the SDK is reported enabled, and the time taken
        // by initStaticFields is measured.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/s$11;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/s$11;-><clinit>()V");
        }
    }

    BackgroundEventCallback(EventManager manager) {
        this.manager = manager;
    }

    @Override public final void accept(JSONObject json) {
        // The event name is decoded on every call and interned, so repeated events share one
        // String instance.
        manager.sendEvent(decodeString(127, null, null, "").intern(), json);
    }

    // decodes a string from the charset table, read in reverse order
    private static String decodeString(int offset, int[] codes, String transformStrLine, String transformStrLine2) {
        try {
            byte[] transformStrBytes = transformStrLine2 != null ? transformStrLine2.getBytes("ISO-8859-1") : null;
            char[] transformStrCharArray = transformStrLine != null ? transformStrLine.toCharArray() : null;
            char[] table = charset;
            int shift = seed;
            if (useByteInput) {
                int length = transformStrBytes.length;
                char[] result = new char[length];
                for (int i = 0; i < length; i++) {
                    // The input is walked from its last byte to its first, so result[0] comes from
                    // the final byte; the byte value plus offset is the table index.
                    result[i] = (char) (table[transformStrBytes[length - 1 - i] + offset] - shift);
                }
                return new String(result);
            }
            if (useCharInput) {
                int length = transformStrCharArray.length;
                char[] result = new char[length];
                for (int i = 0; i < length; i++) {
                    // In char mode the offset is subtracted from the char value rather than added.
                    result[i] = (char) (table[transformStrCharArray[length - 1 - i] - offset] - shift);
                }
                return new String(result);
            }
            int length = codes.length;
            char[] result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = (char) (table[codes[length - 1 - i] - offset] - shift);
            }
            return new String(result);
        } catch (Throwable thrown) {
            // Any checked exception, such as the UnsupportedEncodingException that getBytes
            // declares, is rethrown as is, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    static void initStaticFields() {
        charset = new char[]{};
        useCharInput = true;
        useByteInput = true;
    }

    /**
     * The unchecked cast lets a checked throwable leave without a throws clause, and the
     * RuntimeException return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
