/*
 * Forwards an integer key/value and a user identifier to Crashlytics. Each call first writes a
 * debug line through the SafeDK Logger. The call is forwarded only when DexBridge reports the
 * com.crashlytics SDK as enabled; otherwise nothing further happens. Each forwarded call is
 * wrapped in StartTimeStats startMeasure and stopMeasure so its timing is recorded.
 * setUserIdentifier2 and setInt2 only delegate to the unsuffixed methods.
 */
package com.solvelix.wordstacks;

import com.crashlytics.android.Crashlytics;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

class CrashlyticsWrapper {
    public static void setUserIdentifier2(String identifier) {
        setUserIdentifier(identifier);
    }

    public static void setInt2(String key, int value) {
        setInt(key, value);
    }

    public static void setInt(String key, int value) {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;->setInt(Ljava/lang/String;I)V");
        if (DexBridge.isSDKEnabled("com.crashlytics")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/Crashlytics;->setInt(Ljava/lang/String;I)V");
            Crashlytics.setInt(key, value);
            stats.stopMeasure("Lcom/crashlytics/android/Crashlytics;->setInt(Ljava/lang/String;I)V");
        }
    }

    public static void setUserIdentifier(String identifier) {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;->setUserIdentifier(Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled("com.crashlytics")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/Crashlytics;->setUserIdentifier(Ljava/lang/String;)V");
            Crashlytics.setUserIdentifier(identifier);
            stats.stopMeasure("Lcom/crashlytics/android/Crashlytics;->setUserIdentifier(Ljava/lang/String;)V");
        }
    }
}
