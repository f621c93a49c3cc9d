/*
 * Runs script text through a bridge on the UI thread, setting up the named context once before the
 * first script. The first call finds ready false, hands bridge and name to EvalCallbackRunnable,
 * reads prefix and suffix from the JSON result, sets ready and only then evaluates the script with
 * the prefix in front. Later calls evaluate straight away. The private decoders build the field
 * keys and separators from constant inputs, using the table and flags that the static block fills.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.JsCallback;
import com.dralatec.traceback.JsContext;
import com.dralatec.traceback.SafeRunnable;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link JsContext} that runs its functions through a {@link WebViewBridge},
 * setting the named context up on first use.
 */
public final class JsContextImpl implements JsContext {

    private static char[] alphabet;
    private static int shift = 36;
    private static boolean decodeChars;
    private static boolean decodeBytes;

    // Masks used by decodeRunnableString; the first two are never assigned
    private static long runnableMaskLong;
    private static int runnableMaskInt;
    private static char runnableMaskChar = '\u0ba6';

    // Mask used by decodeCallbackString
    private static long callbackMask = 2750197188406822060L;

    private WebViewBridge bridge;
    String name; String prefix; String suffix; boolean ready;

    static {
        // initStatics runs only when the SDK check passes; otherwise alphabet stays null and both
        // decode flags stay false.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bq;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bq;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bq;-><clinit>()V");
        }
    }

    /**
     * prefix, suffix and ready keep their defaults until a first callFunction finishes setup.
     */
    public JsContextImpl(WebViewBridge bridge, String name) {
        this.bridge = bridge;
        this.name = name;
    }

    @Override
    public final String toString() {
        // Before setup, prefix and suffix are null, and string concatenation renders them as
        // "null".
        return decodeString(null, null, 127, "").intern() +
                prefix + decodeString(null, null, 127, "").intern() +
                suffix + decodeString(null, null, 127, "").intern();
    }

    @Override
    public final void callFunction(final JsCallback callback, final String script, final Object... os) {
        // With a null bridge the call does nothing, and the callback is never invoked.
        if (bridge != null) {
            bridge.runOnUiThread(new SafeRunnable() {

                @Override
                public final void safeRun() {
                    // ready is read inside the UI-thread runnable, so the check, the setup and the
                    // evaluation all run on that thread.
                    if (!ready) {
                        bridge.runOnUiThread(new EvalCallbackRunnable(bridge, name, new JsCallback() {

                            @Override
                            public final void onResult(String result) {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    // optString yields an empty string for a missing key, so an
                                    // absent field does not raise JSONException.
                                    prefix = json.optString(decodeCallbackString("").intern());
                                    suffix = json.optString(decodeCallbackString("").intern());
                                    // ready is set only after both fields are read. On a parse
                                    // failure the return at the catch skips evaluation and reports
                                    // the raw result instead.
                                    ready = true;
                                } catch (JSONException e) {
                                    callback.onError(decodeCallbackString("").intern() + result); return;
                                }
                                // The script is evaluated inside onResult, so it never runs before
                                // the prefix is known.
                                bridge.evaluate(callback, prefix + decodeCallbackString("").intern() + script, os);
                            }

                            @Override
                            public final void onError(String error) {
                                callback.onError(decodeCallbackString("").intern() + error);
                            }
                        }));
                    } else {
                        bridge.evaluate(callback, prefix + decodeRunnableString('\u24a5', "", -1935658318, "", "").intern() + script, os);
                    }
                }
            });
        }
    }

    /**
     * Decodes an obfuscated string constant through the alphabet table.
     */
    private static String decodeString(String chars, int[] codes, int offset, String latin1) {
        byte[] bytes = null;
        if (latin1 != null) {
            try {
                bytes = latin1.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        char[] charCodes = chars != null ? chars.toCharArray() : null;
        // decodeBytes is checked before decodeChars, and the codes array is used only when both
        // are false. initStatics sets both flags, so it selects the byte path.
        if (decodeBytes) {
            int length = bytes.length;
            char[] result = new char[length];
            for (int n = 0; n < length; n++) {
                // Input is read from last to first, which reverses it. Each byte plus offset
                // indexes alphabet, and shift is then subtracted; for example, byte -100 with
                // offset 127 reads alphabet[27].
                result[n] = (char) (alphabet[bytes[length - 1 - n] + offset] - shift);
            }
            return new String(result);
        }
        if (decodeChars) {
            int length = charCodes.length;
            char[] result = new char[length];
            for (int n = 0; n < length; n++) {
                result[n] = (char) (alphabet[charCodes[length - 1 - n] - offset] - shift);
            }
            return new String(result);
        }
        int length = codes.length;
        char[] result = new char[length];
        for (int n = 0; n < length; n++) {
            result[n] = (char) (alphabet[codes[length - 1 - n] - offset] - shift);
        }
        return new String(result);
    }

    /**
     * Decodes an obfuscated string constant with a rolling key state.
     */
    private static String decodeRunnableString(char seed, String state, int tweak, String data, String key) {
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] stateChars = (state != null ? state.toCharArray() : null).clone();
        char[] keyState = keyChars.clone();
        // Only the first state char is mixed with seed, while tweak is truncated to its low 16
        // bits and added to the third key char.
        stateChars[0] = (char) (seed ^ stateChars[0]);
        keyState[2] += (char) tweak;
        int length = dataChars.length;
        char[] result = new char[length];
        for (int n = 0; n < length; n++) {
            // The key stream advances before each char is used, and char n takes state slot (n +
            // 3) % 4, so char 0 uses slot 3 and char 1 uses slot 0.
            KeyStream.advance(stateChars, keyState, n);
            // The long masks widen the expression, and the char cast keeps its low 16 bits.
            result[n] = (char) (dataChars[n] ^ stateChars[(n + 3) % 4] ^ runnableMaskLong ^ runnableMaskInt ^ runnableMaskChar);
        }
        return new String(result);
    }

    /**
     * Decodes an obfuscated string constant whose first char seeds the mask.
     */
    private static String decodeCallbackString(String encoded) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        // The first char acts only as the seed, so the result is one char shorter than the input.
        char seed = chars[0];
        char[] result = new char[chars.length - 1];
        for (int n = 1; n < chars.length; n++) {
            // Multiplication binds tighter than XOR, so char n is XORed with n times the seed and
            // then with the mask; with seed 0x10, char 2 uses 0x20.
            result[n - 1] = (char) (chars[n] ^ n * seed ^ callbackMask);
        }
        return new String(result);
    }

    /**
     * Called only from the static block, after the SDK check.
     */
    static void initStatics() {
        alphabet = new char[]{};
        decodeChars = true;
        decodeBytes = true;
    }
}
