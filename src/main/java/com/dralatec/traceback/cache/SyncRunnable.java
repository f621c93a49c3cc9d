/*
 * Runs on the manager's handler thread when a posted check fires and starts an upload through
 * uploadQueuedEvents. Any throwable from that call is logged with decoded strings and the running
 * flag is cleared, so a failed attempt does not block later checks. Its decoder splits the input
 * into pairs, decrypts each with four static key chars and reads the length from the first decoded
 * char.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

final class SyncRunnable extends SafeRunnable {
    /**
     * Four key chars passed to CharMath.decryptPair for every input pair.
     */
    private static char firstKey = '\u66c4';
    private static char secondKey = '\ua8be';
    private static char thirdKey = '\uc295';
    private static char fourthKey = '\u13c3';
    private SyncCallback caller;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/s$3$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/s$3$1;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/s$3$1;-><clinit>()V");
        }
    }

    SyncRunnable(SyncCallback caller) {
        this.caller = caller;
    }

    @Override public final void safeRun() {
        // Throwable is caught, not just Exception, so errors on the handler thread are also logged
        // instead of escaping the task.
        try {
            caller.this$0.uploadQueuedEvents();
        } catch (Throwable e) {
            LogUtils.LogError(decodeString("").intern(),
                    decodeString("").intern(), e);
            // Needed because uploadQueuedEvents may have set running before it failed; otherwise
            // every later check would return early.
            caller.this$0.setRunning(false);
        }
    }

    // decodes a string pair by pair; the first decoded char holds the length
    private static String decodeString(String input) {
        char[] inputValues = input != null ? input.toCharArray() : null;
        char[] output = new char[inputValues.length];
        char[] math = new char[2];
        // Input is consumed two chars at a time, so its length must be even.
        for (int i = 0; i < inputValues.length; i += 2) {
            math[0] = inputValues[i];
            math[1] = inputValues[i + 1];
            CharMath.decryptPair(math, firstKey, secondKey, thirdKey, fourthKey);
            output[i] = math[0];
            output[i + 1] = math[1];
        }
        int length = output[0];
        // The string starts after the length char; a first char of 3 yields output[1] to
        // output[3].
        return new String(output, 1, length);
    }

    static void initStaticFields() {}
}
