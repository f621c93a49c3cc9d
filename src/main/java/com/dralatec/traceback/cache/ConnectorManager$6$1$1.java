/*
 * Initializes one connector on the agent's connector handler. ConnectorManager$6$1 posts it after
 * the connector has passed its version checks. safeRun calls initialize and logs the display name.
 * onThrowableCaught reports the throwable and the display name to both TraceLogger and LogUtils.
 * All log text is built by a local decode routine over a static char table.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

final class ConnectorManager$6$1$1 extends SafeRunnable {

    private static char[] decodeTable;
    private ConnectorManager$6$1 owner;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ak$6$1$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ak$6$1$1;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ak$6$1$1;-><clinit>()V");
        }
    }

    ConnectorManager$6$1$1(ConnectorManager$6$1 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void safeRun() {
        // The connector was added to the manager's list before this ran, so other code can see it
        // uninitialized until this point.
        this.owner.connector.initialize();
        LogUtils.LogDebug(decode("", new int[]{}, false).intern(), this.owner.connector.getConnectorDisplayName() + decode("", new int[]{}, true).intern());
    }

    @Override
    public final void onThrowableCaught(Throwable e) {
        // The two boolean flags are passed as-is to TraceLogger.logErrorWithLine, and the
        // throwable goes with the message.
        TraceLogger.logErrorWithLine(decode("", new int[]{}, false).intern(), decode("", new int[]{}, false).intern() + this.owner.connector.getConnectorDisplayName() + decode("", new int[]{}, true).intern(), e, true, true);
        LogUtils.ExtLogError(decode("", new int[]{}, false).intern(), decode("", new int[]{}, false).intern() + this.owner.connector.getConnectorDisplayName() + decode("", new int[]{}, false).intern());
    }

    /**
     * params holds start, length, delta and rotation, in that order. The routine copies length
     * chars from the table starting at start and unpacks them when flags are given. It then
     * rotates left, optionally reverses, and finally subtracts delta from every char.
     */
    private static String decode(String flagSource, int[] params, boolean reverse) {
        try {
            byte[] flags = flagSource != null ? flagSource.getBytes("ISO-8859-1") : null;
            int start = params[0];
            int length = params[1];
            int delta = params[2];
            int rotation = params[3];
            char[] table = decodeTable;
            char[] chars = new char[length];
            System.arraycopy(table, start, chars, 0, length);
            char[] unpacked;
            if (flags != null) {
                unpacked = new char[length];
                char previous = '\0';
                for (int n = 0; n < length; n++) {
                    // Each output char is twice the stored char plus its flag bit minus the
                    // previous output. For example, chars {3, 5} with flags {1, 0} give 2*3+1-0 =
                    // 7, then 2*5-7 = 3.
                    if (flags[n] == 1) {
                        unpacked[n] = (char) ((chars[n] << 1) + 1 - previous);
                    } else {
                        unpacked[n] = (char) ((chars[n] << 1) - previous);
                    }
                    previous = unpacked[n];
                }
            } else {
                unpacked = chars;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(unpacked, 0, copy, 0, length);
                // This is a left rotation by rotation positions. For example, "abcde" with
                // rotation 2 has split 3: "ab" moves to the end and "cde" to the front, giving
                // "cdeab".
                int split = length - rotation;
                System.arraycopy(copy, 0, unpacked, split, rotation);
                System.arraycopy(copy, rotation, unpacked, 0, split);
            }
            char[] result;
            // Reversal happens after rotation, so swapping the two steps would change the output
            // whenever rotation is not zero.
            if (reverse) {
                result = new char[length];
                for (int n = 0; n < length; n++) {
                    result[n] = unpacked[length - n - 1];
                }
            } else {
                result = unpacked;
            }
            // A zero or negative delta leaves the chars unchanged.
            if (delta > 0) {
                for (int n = 0; n < length; n++) {
                    result[n] -= delta;
                }
            }
            return new String(result);
        } catch (Throwable thrown) {
            // Any failure, such as an index past the table or the checked
            // UnsupportedEncodingException from getBytes, is rethrown unchanged without being
            // declared.
            throw sneakyThrow(thrown);
        }
    }

    static void initStatics() {
        decodeTable = new char[]{};
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable propagates as-is. The
     * RuntimeException return type only lets callers write "throw sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
