/*
 * Enriches analytics events and sends them. sendEvent first lets each registered expander merge
 * fields into the payload, then moves the SDK data and SDK extra entries into a separate object
 * before handing both to EventManager. trackSampled skips a repeat of a value it has already seen
 * unless the call is forced or repeat tracking is allowed, then sends a random sample of the rest
 * at the configured rate. The static initializer fills the string table that decrypt reads only
 * when the SDK is enabled, so otherwise the table stays null.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.ConnectorEventExpander;
import com.dralatec.traceback.LogUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDispatcher {

    /**
     * Filled by initStringTable; decrypt copies slices out of it, so it must be set before any
     * decrypt call.
     */
    private static char[] stringTable;

    private EventManager sender;
    private ConfigStore config;
    /**
     * Values already tracked; its own monitor guards the check-then-add in trackSampled.
     */
    private Set<String> pendingKeys;
    private Set<ConnectorEventExpander> expanders;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/am;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/am;-><clinit>()V");
            initStringTable();
            instance.stopMeasure("Lcom/dralatec/traceback/i/am;-><clinit>()V");
        }
    }

    public EventDispatcher(EventManager sender, ConfigStore config) {
        expanders = new HashSet<ConnectorEventExpander>();
        pendingKeys = new HashSet<String>();
        this.sender = sender;
        this.config = config;
    }

    final void sendEvent(String event, JSONObject eventData) {
        expandData(event, eventData);
        JSONObject sdkData = new JSONObject();
        try {
            // remove returns the value and deletes the key, so these entries leave eventData; if a
            // key was absent, org.json put with null leaves it out of sdkData instead of failing.
            sdkData.put(EventKeys.SDK_DATA_KEY, eventData.remove(EventKeys.SDK_DATA_KEY));
            sdkData.put(EventKeys.SDK_EXTRA_KEY, eventData.remove(EventKeys.SDK_EXTRA_KEY));
        } catch (JSONException e) {
        }
        sender.sendEvent(event, eventData, sdkData);
    }

    private void expandData(String eventName, JSONObject data) {
        Iterator<ConnectorEventExpander> expanderIter =
                new HashSet<ConnectorEventExpander>(this.expanders).iterator();
        while (expanderIter.hasNext()) {
            JSONObject expandedData = expanderIter.next().getDataToExpand(eventName, data);
            if (expandedData != null) {
                // Merged in place, so later expanders see the fields added by earlier ones.
                JsonUtils.merge(data, expandedData);
            }
        }
    }

    public final void trackEvent(String act, String lb, String value, String metadata) {
        trackSampled(act, lb, value, metadata, null, false);
    }

    public final void trackSampled(String act, String lb, String value, String metadata, JSONObject dimensions, boolean force) {
        synchronized (pendingKeys) {
            // A seen value is skipped only when the call is not forced and repeat tracking is off;
            // the value is recorded even if sampling drops the event below.
            if (pendingKeys.contains(value) && !force && !config.isRepeatTrackingEnabled()) {
                return;
            }
            pendingKeys.add(value);
        }

        // Math.random() is in [0,1), so the product is in [0,100). A rate of 25 sends about one
        // event in four; a null config or disabled sampling uses 100, which always passes.
        if (Math.random() * 100.0 < ((config == null || config.isSamplingDisabled()) ? 100.0 : config.getSampleRate())) {
            JSONObject eventData = EventManager.createEvent(act, lb, value, metadata, dimensions);
            expandData(decrypt("", new int[]{}, false).intern(), eventData);
            sender.sendTrackEvent(decrypt("", new int[]{}, false).intern(), eventData);
        } else {
            LogUtils.LogDebug(decrypt("", new int[]{}, true).intern(),
                    decrypt("", new int[]{}, false).intern());
        }
    }

    public final void addExpander(ConnectorEventExpander eventExpander) {
        expanders.add(eventExpander);
    }

    // Decodes an obfuscated string from the shared character table.
    private static String decrypt(String encoded, int[] params, boolean reverse) {
        try {
            byte[] bits = encoded != null ? encoded.getBytes("ISO-8859-1") : null;
            // params holds offset, length, shift and rotation in that order; fewer than four
            // entries throws ArrayIndexOutOfBoundsException, which the catch rethrows.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] chars = new char[length];
            System.arraycopy(stringTable, offset, chars, 0, length);
            if (bits != null) {
                char[] decoded = new char[length];
                char previous = '\0';
                for (int i = 0; i < length; i++) {
                    // Each output char is twice the table char, plus one where the byte is 1,
                    // minus the previous output char: table chars 10 and 20 with bytes 0 and 1
                    // give 20, then 41 - 20 = 21.
                    if (bits[i] == 1) {
                        decoded[i] = (char) ((chars[i] << 1) + 1 - previous);
                    } else {
                        decoded[i] = (char) ((chars[i] << 1) - previous);
                    }
                    previous = decoded[i];
                }
                chars = decoded;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                // Rotates left by rotation: with length 5 and rotation 2, abcde becomes cdeab.
                System.arraycopy(copy, 0, chars, length - rotation, rotation);
                System.arraycopy(copy, rotation, chars, 0, length - rotation);
            }
            if (reverse) {
                char[] reversed = new char[length];
                for (int i = 0; i < length; i++) {
                    reversed[i] = chars[length - i - 1];
                }
                chars = reversed;
            }
            if (shift > 0) {
                for (int i = 0; i < length; i++) {
                    chars[i] -= params[2];
                }
            }
            return new String(chars);
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions such as UnsupportedEncodingException escape without
            // being wrapped.
            throw rethrow(thrown);
        }
    }

    static void initStringTable() {
        stringTable = new char[]{};
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates and the declared return is
        // never reached.
        throw (T) thrown;
    }
}
