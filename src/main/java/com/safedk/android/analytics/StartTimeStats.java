package com.safedk.android.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long each SDK's calls take during start. startMeasure(sdk, method) opens a
 * measure for the method, stopMeasure(method) closes it and adds the time to the SDK's total.
 */
public class StartTimeStats {

    private static StartTimeStats instance;

    private final Map<String, Long> started = new HashMap<String, Long>();
    private final Map<String, String> sdkOfMethod = new HashMap<String, String>();
    private final Map<String, Long> totals = new HashMap<String, Long>();

    public static synchronized StartTimeStats getInstance() {
        if (instance == null) {
            instance = new StartTimeStats();
        }
        return instance;
    }

    public synchronized void startMeasure(String sdk, String method) {
        started.put(method, System.nanoTime());
        sdkOfMethod.put(method, sdk);
    }

    public synchronized void stopMeasure(String method) {
        Long start = started.remove(method);
        String sdk = sdkOfMethod.remove(method);
        if (start == null || sdk == null) {
            return;
        }
        long elapsed = (System.nanoTime() - start) / 1000000L;
        Long total = totals.get(sdk);
        totals.put(sdk, total == null ? elapsed : total + elapsed);
    }

    /* Milliseconds measured so far for the SDK, or -1 when nothing was measured. */
    public synchronized long getTotal(String sdk) {
        Long total = totals.get(sdk);
        return total == null ? -1 : total;
    }
}
