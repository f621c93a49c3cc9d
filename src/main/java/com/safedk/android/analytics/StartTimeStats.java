package com.safedk.android.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Time spent in each SDK's calls. startMeasure notes when a call into an SDK begins; stopMeasure,
 * given the same signature, adds the time since then to that SDK's total.
 */
public class StartTimeStats {
    private static final StartTimeStats instance = new StartTimeStats();

    private final Map<String, String> sdkOfSignature = new HashMap<String, String>();
    private final Map<String, Long> startOfSignature = new HashMap<String, Long>();
    private final Map<String, Long> totalOfSdk = new HashMap<String, Long>();

    public static StartTimeStats getInstance() {
        return instance;
    }

    public synchronized void startMeasure(String sdk, String signature) {
        sdkOfSignature.put(signature, sdk);
        startOfSignature.put(signature, System.nanoTime());
    }

    /**
     * A signature that was never started adds nothing.
     */
    public synchronized void stopMeasure(String signature) {
        Long start = startOfSignature.remove(signature);
        String sdk = sdkOfSignature.remove(signature);
        if (start == null || sdk == null) {
            return;
        }
        Long total = totalOfSdk.get(sdk);
        totalOfSdk.put(sdk, (total == null ? 0L : total) + System.nanoTime() - start);
    }

}
