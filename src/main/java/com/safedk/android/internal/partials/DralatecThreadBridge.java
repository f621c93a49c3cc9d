package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

/**
 * Wraps the threads that the com.dralatec layer starts: logs, then starts the thread.
 */
public class DralatecThreadBridge {

    public static void threadStart(Thread thread) {
        Logger.d("DralatecThread|SafeDK: Partial-Thread> Ljava/lang/Thread;->start()V");
        thread.start();
    }
}
