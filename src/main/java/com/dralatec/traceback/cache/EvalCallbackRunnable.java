/*
 * Runs one script evaluation on the main thread. It registers the caller's callback under a fresh
 * random id in the bridge's shared callbacks map, then either loads the wrapped script into the
 * bridge's web view or, when there is no web view, reports the bridge's last recorded error to the
 * callback at once. The result path later uses the id to find and remove this callback.
 */
package com.dralatec.traceback.cache;

import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecNetworkBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.JsCallback;
import com.dralatec.traceback.SafeRunnable;

import java.nio.charset.Charset;
import java.util.UUID;

final class EvalCallbackRunnable extends SafeRunnable {

    private String script;
    private WebViewBridge bridge;
    private JsCallback callback;

    EvalCallbackRunnable(WebViewBridge bridge, String script, JsCallback callback) {
        this.bridge = bridge;
        this.script = script;
        this.callback = callback;
    }

    @Override
    public final void safeRun() {
        // A null or empty script does nothing: no callback is registered and the callback is never
        // called.
        if ((TextUtils.isEmpty(script) ^ true)) {
            String intId = UUID.randomUUID().toString();
            // The callback has to be in the map before the script loads, because the result
            // handler looks it up and removes it by this id.
            bridge.callbacks.put(intId, callback);

            if (bridge.webView != null) {
                DralatecNetworkBridge.webviewLoadUrl(bridge.webView, decode("", new int[]{}, false).intern() + WebViewBridge.buildScript(intId, script));
            } else {
                // The web view is null before the main-thread creation post has run, when creating
                // it threw, or after destroy; lastError holds the creation exception's class name
                // and message.
                callback.onError(decode("", new int[]{}, true).intern() + bridge.lastError);
            }
        }
    }


    private static char[] chars;

    /**
     * Builds a string from a slice of the static chars table; offset holds start, length, a
     * subtraction amount and a rotation count. When value is given, each char is doubled, gets one
     * added where the matching byte is 1, and has the previous output subtracted; for example
     * slice {3,5} with bytes {1,0} gives 7, then 10-7=3.
     */
    private static String decode(String value, final int[] offset, final boolean reverse) {
        final byte[] data = (value != null) ? value.getBytes(Charset.forName("ISO-8859-1")) : null;
        final int position = offset[0];
        final int length = offset[1];
        final int numString = offset[2];
        final int constant = offset[3];
        char[] buffer = new char[length];
        System.arraycopy(chars, position, buffer, 0, length);

        if (data != null) {
            final char[] out = new char[length];
            char last = 0;
            for (int i = 0; i < length; i++) {
                if (data[i] == 1) {
                    out[i] = (char) (((buffer[i] << 1) + 1) - last);
                } else {
                    out[i] = (char) ((buffer[i] << 1) - last);
                }
                last = out[i];
            }
            buffer = out;
        }

        // Rotates left by constant: "abc" with constant 1 becomes "bca".
        if (constant > 0) {
            final char[] out = new char[length];
            System.arraycopy(buffer, 0, out, 0, out.length);
            System.arraycopy(out, 0, buffer, out.length - constant, constant);
            System.arraycopy(out, constant, buffer, 0, out.length - constant);
        }

        if (reverse) {
            final char[] out = new char[length];
            for (int i = 0; i < out.length; i++) {
                out[i] = buffer[out.length - i - 1];
            }
            buffer = out;
        }

        // Char subtraction wraps modulo 65536.
        if (numString > 0) {
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = (char) (buffer[i] - offset[2]);
            }
        }

        return new String(buffer);
    }

    /**
     * Runs only from the static block when the SDK check passes; otherwise chars stays null.
     */
    static void initStatics() {
        chars = new char[]{};
    }

    // SafeDK instrumentation: logs the class initialization and measures its time.
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bn$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bn$1;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bn$1;-><clinit>()V");
        }
    }
}
