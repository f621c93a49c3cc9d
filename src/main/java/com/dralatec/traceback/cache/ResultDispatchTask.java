/*
 * Delivers an attribution map to the listener. TenjinReporter.dispatchResult builds this task and
 * passes it to EventLogger.execute. When it runs, it decrypts an event name from a small static
 * table and calls listener.onAttribution with that name, the map and the target string.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

import java.util.Map;

/* package */ final class ResultDispatchTask extends SafeRunnable {
    /**
     * Decoding parameters for decryptString; initStatics sets them only when the SDK is enabled,
     * and otherwise they stay 0 or null.
     */
    private static int decodeShift;
    private static int decodeOffset;
    private static int decodeKey;
    private static byte[] byteTable;
    private static short[] shortTable;
    private static int sequence;
    private static int decodeRound = 1;
    private TenjinReporter owner;
    private AttributionCallback listener;
    private Map params;
    private String target;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ay$4;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ay$4;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ay$4;-><clinit>()V");
        }
    }

    /* package */ ResultDispatchTask(TenjinReporter owner, AttributionCallback listener, Map params,
                                     String target) {
        this.owner = owner;
        this.listener = listener;
        this.params = params;
        this.target = target;
    }

    @Override
    public final void safeRun() throws Exception {
        int step = decodeRound + 103;
        sequence = step % 128;
        String name;
        if (step % 2 != 0) {
            name = decryptString((short) 1, 57, (byte) 1, 2038884819, -1520028236);
        } else {
            name = decryptString((short) 0, -107, (byte) 0, 2038884819, -1520028236);
        }
        // The map is passed on as it is, including the flag entry that dispatchResult added under
        // its decoded key.
        listener.onAttribution(name.intern(), params, target);
        int next = sequence + 51;
        decodeRound = next % 128;
        if (next % 2 != 0) {
            return;
        }
        int trap = 53 / 0;
    }

    /**
     * Builds a string of count characters: the first is e + decodeKey, and each later one adds
     * (table[num1] + a) ^ c to the previous character, stepping num1 down by one each time.
     */
    private static String decryptString(short a, int b, byte c, int d, int e) {
        StringBuilder t1 = new StringBuilder();
        // A count of exactly -1 means the length is not given directly but read from the byte
        // table, or from the short table when there is no byte table.
        int count = b + decodeOffset;
        boolean fromTable = count == -1;
        if (fromTable) {
            if (byteTable != null) {
                int step = sequence + 13;
                decodeRound = step % 128;
                count = (byte) (step % 2 == 0
                        ? byteTable[d << decodeShift] >> decodeOffset
                        : byteTable[decodeShift + d] + decodeOffset);
            } else {
                count = (short) (shortTable[decodeShift + d] + decodeOffset);
            }
        }
        // A count of zero or below returns an empty string.
        if (count > 0) {
            int step = sequence + 9;
            decodeRound = step % 128;
            int num1;
            if (step % 2 == 0) {
                num1 = (d / count >> 2) + decodeShift;
            } else {
                // num1 starts near the end of the string's slice of the table, and the loop walks
                // it backwards.
                num1 = d + count - 2 + decodeShift;
            }
            int t2 = 0;
            if (fromTable) {
                int next = decodeRound + 91;
                sequence = next % 128;
                t2 = 1;
            }
            // When the length came from the table, the index moves up by one, because that table
            // slot holds the length rather than a character delta.
            num1 += t2;
            // The running char wraps at 16 bits, so the deltas can also lower it.
            char current = (char) (e + decodeKey);
            t1.append(current);
            for (int i = 1; i < count; i++) {
                int round = decodeRound + 63;
                sequence = round % 128;
                byte[] table = byteTable;
                if (round % 2 != 0) {
                    int trap = 44 / 0;
                }
                if (table != null) {
                    // Deltas accumulate: with a start of 100 and deltas 5 and -3, the output chars
                    // are 100, 105 and 102.
                    current += (byte) (byteTable[num1] + a) ^ c;
                } else {
                    current += (short) (shortTable[num1] + a) ^ c;
                    int after = decodeRound + 81;
                    sequence = after % 128;
                }
                num1--;
                t1.append(current);
            }
        }
        return t1.toString();
    }

    /**
     * Fills the tables and offsets that decryptString reads; the class's static initializer calls
     * it only when the SDK is enabled.
     */
    static void initStatics() {
        byteTable = new byte[] {
                -10, 0
        };

        decodeKey = 1520028352;

        decodeOffset = 109;

        decodeShift = -2038884819;
    }
}
