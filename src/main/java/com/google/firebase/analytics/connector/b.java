/*
 * Holds a single EventHandler that forwards every event it receives to AnalyticsConnectorImpl.a.
 * Like the executor beside it, the instance is created in the static initializer only when SafeDK
 * reports the analytics SDK enabled, and that creation is timed with StartTimeStats.
 */
package com.google.firebase.analytics.connector;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

final class b implements EventHandler {

    /**
     * Remains null whenever the SDK check in the static block fails, so readers of this field must
     * expect null.
     */
    static EventHandler a = null;

    static {
        // The instance is only created while SafeDK keeps the SDK enabled.
        Logger.d("FirebaseAnalytics|SafeDK: Execution> Lcom/google/firebase/analytics/connector/b;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.google.firebase.analytics")) {
            StartTimeStats.getInstance().startMeasure("com.google.firebase.analytics", "Lcom/google/firebase/analytics/connector/b;-><clinit>()V");
            safedk_b_clinit_6679910b14c76dc308613a949a76ee32();
            StartTimeStats.getInstance().stopMeasure("Lcom/google/firebase/analytics/connector/b;-><clinit>()V");
        }
    }

    static void safedk_b_clinit_6679910b14c76dc308613a949a76ee32() {
        com.google.firebase.analytics.connector.b.a = new com.google.firebase.analytics.connector.b();
    }

    private b() {
    }

    @Override
    public final void handle(Event event)
    {
        // The event is passed through unchanged; any exception from the callee propagates to
        // whoever dispatched the event.
        com.google.firebase.analytics.connector.AnalyticsConnectorImpl.a(event);
    }
}
