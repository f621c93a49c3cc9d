/*
 * Base for the ad event listeners. Each IAdListener callback adds an ID and a timestamp to the
 * event unless they are already present, writes a debug log line, and forwards the call to the
 * delegate set by setListener. The ID comes from the subclass's serialize. Log text is built at
 * runtime by decryptString from a static character table and key, which the static initializer
 * fills.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAdListener;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdListener<K, T> implements IAdListener<K, T> {

    private static char[] encryptedChars;
    private static long xorKey;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/k;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/k;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/k;-><clinit>()V");
        }
    }

    private IAdListener<K, T> delegate;
    /**
     * Stands in for a missing delegate, so every callback can forward without a null check. Each
     * of its methods does nothing.
     */
    private IAdListener<K, T> noOpListener = new IAdListener<K, T>() {
        @Override
        public final void onAdDisplayed(JSONObject event, K view, T object) {
        }

        @Override
        public final void onAdDisplayedExtra(JSONObject event, K view, T object) {
        }

        @Override
        public final void onAdClickedFromJs(JSONObject event, K view, Object handler, T object) {
        }

        @Override
        public final void onAdClicked(JSONObject event, K view, Object handler, T object) {
        }

        @Override
        public final void onAdClosed(JSONObject event, K view, T object) {
        }

        @Override
        public final void onViewAttached(JSONObject event, K view, T object) {
        }

        @Override
        public final void onWebChromeClientEvent(JSONObject event, K view, Object data, T object) {
        }

        @Override
        public final void onCustomEvent(JSONObject event, K view, T object) {
        }
    };

    /**
     * Passing null falls back to the no-op listener. Later events go to the new delegate.
     */
    public final void setListener(IAdListener<K, T> listener) {
        delegate = listener;
    }

    @Override
    public void onAdDisplayed(JSONObject event, K view, T object) {
        // The decorated event, not the caller's original reference, is what gets logged and
        // forwarded. The other callbacks follow the same three steps.
        event = decorate(event, object);

        logEvent(decryptString(0, 13, '\ucc3f').intern(), event);
        (delegate == null ? noOpListener : delegate)
                .onAdDisplayed(event, view, object);
    }

    @Override
    public void onAdDisplayedExtra(JSONObject event, K view, T object) {
        event = decorate(event, object);

        logEvent(decryptString(13, 19, '\0').intern(), event);
        (delegate == null ? noOpListener : delegate)
                .onAdDisplayedExtra(event, view, object);
    }

    @Override
    public void onAdClickedFromJs(JSONObject event, K view, Object handler, T object) {
        event = decorate(event, object);

        logEvent(decryptString(32, 11, '\0').intern(), event);
        (delegate == null ? noOpListener : delegate)
                .onAdClickedFromJs(event, view, handler, object);
    }

    @Override
    public void onAdClicked(JSONObject event, K view, Object handler, T object) {
        event = decorate(event, object);

        logEvent(decryptString(43, 19, '\0').intern(), event);
        (delegate == null ? noOpListener : delegate)
                .onAdClicked(event, view, handler, object);
    }

    @Override
    public void onAdClosed(JSONObject event, K view, T object) {
        event = decorate(event, object);

        logEvent(decryptString(62, 9, '\u24ef').intern(), event);
        (delegate == null ? noOpListener : delegate)
                .onAdClosed(event, view, object);
    }

    @Override
    public void onViewAttached(JSONObject event, K view, T object) {
        event = decorate(event, object);

        logEvent(decryptString(71, 14, '\0').intern(), event);
        (delegate == null ? noOpListener : delegate)
                .onViewAttached(event, view, object);
    }

    @Override
    public void onWebChromeClientEvent(JSONObject event, K view, Object data, T object) {
        event = decorate(event, object);

        logEvent(decryptString(85, 10, '\u952c').intern(), event);
        (delegate == null ? noOpListener : delegate)
                .onWebChromeClientEvent(event, view, data, object);
    }

    @Override
    public void onCustomEvent(JSONObject event, K view, T object) {
        event = decorate(event, object);

        logEvent(decryptString(95, 13, '\0').intern(), event);
        (delegate == null ? noOpListener : delegate)
                .onCustomEvent(event, view, object);
    }

    private void logEvent(String eventName, JSONObject event) {
        // The log message joins the runtime class name, a short decoded separator and the event
        // name, so subclasses show up under their own names.
        LogUtils.LogDebug(decryptString(108, 21, '\u8712').intern(),
                getClass().getName() + decryptString(129, 3, '\u5583').intern() + eventName, event);
    }

    /**
     * Changes the given JSON object in place and returns it. Keys already set by the caller are
     * kept. On a JSONException the error is logged and the event is returned with whatever was
     * added before the failure.
     */
    private JSONObject decorate(JSONObject event, T object) {
        try {
            if (!event.has(EventKeys.ID_KEY)) {
                event.put(EventKeys.ID_KEY, serialize(object));
            }

            if (!event.has(EventKeys.TIMESTAMP_KEY)) {
                event.put(EventKeys.TIMESTAMP_KEY, System.currentTimeMillis());
            }
        } catch (JSONException e) {
            LogUtils.LogError(decryptString(108, 21, '\u8712').intern(), decryptString(132, 25, '\u3d2a').intern(), e);
        }

        return event;
    }

    // Decodes a string from the shared obfuscated character table.
    private static String decryptString(int offset, int length, char mask) {
        // Character i is the table entry at offset + i, XORed with i times the key and with the
        // mask, then cut to its low 16 bits by the char cast. For i = 0 the key term is zero, so
        // only the mask applies. Callers use back-to-back ranges, such as 0 to 13 and then 13 to
        // 32.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (encryptedChars[offset + i] ^ i * xorKey ^ mask);
        }
        return new String(chars);
    }

    /**
     * Sets the table and key that decryptString reads. It must run before any decoding, which the
     * static initializer does when enabled.
     */
    static void initStaticFields() {
        encryptedChars = new char[]{};
        xorKey = -1851874290652005775L;
    }

    /**
     * Must return the value stored as the event ID. AdViewTracker returns the placement ID from
     * the ad's tracker.
     */
    protected abstract String serialize(T object);
}
