/*
 * Base Runnable that runs the subclass's safeRun and routes any Throwable, Errors included, to
 * onThrowableCaught, so nothing thrown by the task leaves run. run is final, so subclasses supply
 * work only through safeRun and may override the handler; a Throwable thrown by the handler itself
 * is discarded.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

public abstract class SafeRunnable2 implements Runnable {
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bv;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bv;-><clinit>()V");
            staticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bv;-><clinit>()V");
        }
    }

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable e) {
            // The nested try stops a failing handler from propagating to the executing thread.
            try {
                onThrowableCaught(e);
            } catch (Throwable inner) {
                // failed to log the exception, just ignore.
            }
        }
    }

    public abstract void safeRun() throws Exception;

    /**
     * getClass() gives the concrete subclass, so the logged name identifies the actual task.
     */
    public void onThrowableCaught(Throwable e) {
        TraceLogger.logWithTrace(decrypt("").intern(), decrypt("").intern() + getClass().getName(), decrypt("").intern() + getClass().getName() + decrypt("").intern(), e);
        LogUtils.LogError(decrypt("").intern(), decrypt("").intern() + getClass().getName());
        LogUtils.LogError(decrypt("").intern(), decrypt("").intern(), e);
    }

    private static long xorKey = -6757004678458530083L;

    // Decodes an obfuscated string; the first char is the per-string seed.
    private static String decrypt(String param) {
        char[] chars = param != null ? param.toCharArray() : null;
        char seed = chars[0];
        char[] result = new char[chars.length - 1];
        // The loop starts at 1 because index 0 holds the seed, so a 3-char input yields 2 chars
        // built from positions 1 and 2.
        for (int i = 1; i < chars.length; i++) {
            result[i - 1] = (char) (chars[i] ^ i * seed ^ xorKey);
        }
        return new String(result);
    }

    /**
     * Intentionally empty; the static block calls it only when the SDK is enabled.
     */
    static void staticInit() {
    }
}
