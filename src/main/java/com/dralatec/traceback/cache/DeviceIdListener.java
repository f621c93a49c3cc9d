/*
 * Receives the result of an AppMetrica device ID request made by
 * MetricaAttributeLoader.attemptLoad, and holds the loader and attribution callback it was created
 * with. Neither handler acts on the ID or on the error reason it is given.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.yandex.metrica.AppMetricaDeviceIDListener;

final class DeviceIdListener implements AppMetricaDeviceIDListener {

    private static long seed = 5406361483410888849L;
    private static int opaqueState;
    private static int opaqueCounter = 1;

    private MetricaAttributeLoader outer;
    private AttributionCallback listener;

    static {
        // Logs class initialisation through SafeDK. Only when DexBridge reports the com.dralatec
        // SDK enabled does it time initStaticFields between startMeasure and stopMeasure.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/as$3;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/as$3;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/as$3;-><clinit>()V");
        }
    }

    DeviceIdListener(MetricaAttributeLoader outer, AttributionCallback listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onLoaded(String appMetricaDeviceID) {
    }

    @Override
    public void onError(AppMetricaDeviceIDListener.Reason reason) {
    }

    static void initStaticFields() {
    }
}
