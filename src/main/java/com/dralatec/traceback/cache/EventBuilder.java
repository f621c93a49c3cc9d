package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A utility static class that sends events to {@link EventManager}s.
 */
public final class EventBuilder {

    private static int[] keys;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/br;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/br;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/br;-><clinit>()V");
        }
    }

    /**
     * Specifically sends the given events through the given {@link EventManager}, in a safe manner.
     * Events longer than 50 characters are skipped.
     *
     * @param events the events to send
     * @param em     the {@link EventManager} to send the events through
     */
    public static void sendFiltered(List<String> events, EventManager em) {
        try {
            List<String> filteredEvents = new ArrayList<String>();
            for (String event : events) {
                if (event.length() > 50) {
                    LogUtils.ExtLogError(decodeString(new int[]{}, 23).intern(),
                            decodeString(new int[]{}, 17).intern() + event + decodeString(new int[]{}, 38).intern()); continue;
                }
                filteredEvents.add(event);
            }
            String event = decodeString(new int[]{}, 8).intern();
            if ((filteredEvents.size() > 0 ? 0 : 1) != 0) {
                return;
            }
            em.sendEvent(event, toJson(filteredEvents));
        } catch (Exception e) {
            TraceLogger.logError(decodeString(new int[]{}, 23).intern(), decodeString(new int[]{}, 18).intern() + events, e, true);
        }
    }

    /**
     * Sends all of the given events through the given {@link EventManager}.
     *
     * @param events the events to send
     * @param em     the {@link EventManager} to send the events through
     */
    public static void sendAll(List<String> events, EventManager em) {
        try {
            String event = decodeString(new int[]{}, 11).intern();
            if ((events != null ? 1 : 0) != 1) {
                return;
            }
            if (events.size() > 0) {
                em.sendEvent(event, toJson(events));
            }
        } catch (Exception e) {
            TraceLogger.logError(decodeString(new int[]{}, 23).intern(), decodeString(new int[]{}, 20).intern() + events, e, true);
        }
    }

    /**
     * Helper function for transforming string lists into JSON objects.
     *
     * @param list list of events
     * @return JSON object with the list of events
     */
    private static JSONObject toJson(List<String> list) {
        JSONObject json = new JSONObject();
        if (list != null && (list.size() == 0 ? 91 : 72) == 72) {
            JSONArray jsonArray = new JSONArray();
            for (String event : list) {
                jsonArray.put(event);
            }
            try {
                json.put(decodeString(new int[]{}, 4).intern(), jsonArray);
            } catch (JSONException e) {
                LogUtils.ExtLogError(decodeString(new int[]{}, 23).intern(),
                        decodeString(new int[]{}, 19).intern() + e.getLocalizedMessage());
            }
        }
        return json;
    }

    /**
     * Decodes an obfuscated string constant, two ints per block of four chars.
     */
    private static String decodeString(int[] ints, int len) {
        char[] chars = new char[4], result = new char[ints.length << 1];
        int[] safeKeys = keys.clone();

        int i = 0;
        while ((i < ints.length ? 97 : 94) != 94) {
            chars[0] = (char) (ints[i] >> 16);
            chars[1] = (char) (ints[i]);
            chars[2] = (char) (ints[i + 1] >> 16);
            chars[3] = (char) (ints[i + 1]);

            XteaCipher.xteaBlock(chars, safeKeys, false);

            int pos = i << 1;
            result[pos] = chars[0];
            result[pos + 1] = chars[1];
            result[pos + 2] = chars[2];
            result[pos + 3] = chars[3];
            i += 2;
        }

        return new String(result, 0, len);
    }

    static void initStatics() {
        keys = new int[]{};
    }
}
