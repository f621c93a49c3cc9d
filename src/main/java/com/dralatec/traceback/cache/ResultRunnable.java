/*
 * Delivers one page result back to its caller on the main thread. It removes the callback stored
 * under the id from the bridge's shared map, so each id is answered at most once and unknown or
 * repeated ids are ignored. Payloads starting with the decoded error prefix go to onError with the
 * prefix stripped; all others, null included, go to onResult.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.JsCallback;
import com.dralatec.traceback.SafeRunnable;

final class ResultRunnable extends SafeRunnable {

    private JsInterface outer;
    private String id;
    private String payload;

    ResultRunnable(JsInterface outer, String id, String payload) {
        this.outer = outer;
        this.id = id;
        this.payload = payload;
    }

    @Override
    public final void safeRun() {
        JsCallback callback = outer.bridge.callbacks.remove(id);
        if (callback != null) {
            // A payload with the error prefix is reported as an error, without the prefix.
            if (payload != null && payload.startsWith(decode("").intern())) {
                callback.onError(payload.substring(decode("").intern().length()));
            } else {
                callback.onResult(payload);
            }
        }
    }

    private static long chars = 6147246090791573057L;

    /**
     * Applies LongKeyCipher with the long key, then XORs each char from index 4 on with one of the
     * first four chars and (i-4) times the key, and returns only what follows those four.
     */
    private static String decode(String value) {
        char[] data = value != null ? value.toCharArray() : null;

        char[] out = LongKeyCipher.apply(chars, data);
        for (int i = 4; i < out.length; i++) {
            out[i] = (char) (out[i] ^ out[i % 4] ^ (i - 4) * chars);
        }
        return new String(out, 4, out.length - 4);
    }

    static void initStatics() {
    }

    // SafeDK instrumentation: logs the class initialization and measures its time.
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bn$3$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bn$3$1;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bn$3$1;-><clinit>()V");
        }
    }

}
