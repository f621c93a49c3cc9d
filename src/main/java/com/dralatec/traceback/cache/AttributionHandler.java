/*
 * Holds the SingularAttribution that asked for attribution data, together with the callback that
 * should hear about it. fetchAttribution creates a fresh instance for each fetch and passes it to
 * Singular.getAttributionData as the AttributionDataHandler.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import net.singular.sdk.AttributionDataHandler;

final class AttributionHandler implements AttributionDataHandler {
    private static char[] err;
    private static long tag;
    private static int ErrId;
    private static int logCounter = 1;
    private SingularAttribution owner;
    private AttributionCallback callback;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/az$3;-><clinit>()V");
        // initStaticFields runs only when DexBridge reports the com.dralatec SDK as enabled, timed
        // by StartTimeStats; otherwise err and tag keep their defaults, null and zero.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/az$3;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/az$3;-><clinit>()V");
        }
    }

    AttributionHandler(SingularAttribution owner, AttributionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    static void initStaticFields() {
        err = new char[]{};
        tag = -7400016802366034011L;
    }
}
