/*
 * Holds a single Executor that runs each task at once on the calling thread. The static
 * initializer creates that instance only when SafeDK reports the analytics SDK enabled, timing the
 * creation with StartTimeStats.
 */
package com.google.firebase.analytics.connector;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

final class a implements Executor {

    /**
     * Stays null if the SDK was disabled during class initialization, because the static block
     * then skips the creating helper.
     */
    static Executor a = null;

    static {
        // The instance is only created while SafeDK keeps the SDK enabled.
        Logger.d("FirebaseAnalytics|SafeDK: Execution> Lcom/google/firebase/analytics/connector/a;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.google.firebase.analytics")) {
            StartTimeStats.getInstance().startMeasure("com.google.firebase.analytics", "Lcom/google/firebase/analytics/connector/a;-><clinit>()V");
            safedk_a_clinit_ccfc9c2f4075353588be86fe427c5989();
            StartTimeStats.getInstance().stopMeasure("Lcom/google/firebase/analytics/connector/a;-><clinit>()V");
        }
    }

    static void safedk_a_clinit_ccfc9c2f4075353588be86fe427c5989() {
        com.google.firebase.analytics.connector.a.a = new com.google.firebase.analytics.connector.a();
    }

    private a() {
    }

    @Override
    public final void execute(java.lang.Runnable runnable)
    {
        // No thread hand-off or queue: the task finishes, or throws to the caller, before execute
        // returns.
        runnable.run();
    }
}
