/*
 * Adds connector details to outgoing ad events. Registered on the agent's AdEventSender, it
 * returns the manager's connector JSON for one event type and null for every other.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.ConnectorEventExpander;

import org.json.JSONObject;

final class ConnectorManager$5 implements ConnectorEventExpander {

    private static char[] decodeTable;
    private static long decodeKey;
    private final ConnectorManager manager;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ak$5;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ak$5;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ak$5;-><clinit>()V");
        }
    }

    ConnectorManager$5(ConnectorManager manager) {
        this.manager = manager;
    }

    @Override
    public final JSONObject getDataToExpand(String eventType, JSONObject data) {
        // eventType is dereferenced, so a null type throws here rather than returning null. The
        // compared name comes from table positions 0 to 7.
        if (!eventType.equals(decode(0, '\0', 8).intern())) {
            return null;
        }
        return this.manager.getConnectorsJson();
    }

    /**
     * Each output char is table[start + n] XOR n * decodeKey XOR mask, cut to 16 bits by the cast.
     * The key term changes the result at every position.
     */
    private static String decode(int start, char mask, int length) {
        char[] result = new char[length];
        for (int n = 0; n < length; n++) {
            result[n] = (char) (int) (decodeTable[start + n] ^ n * decodeKey ^ mask);
        }
        return new String(result);
    }

    /**
     * initStatics runs only when DexBridge reports the SDK enabled, so otherwise both fields keep
     * their defaults.
     */
    static void initStatics() {
        decodeTable = new char[]{};
        decodeKey = -806599582204278661L;
    }
}
