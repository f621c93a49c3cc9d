/*
 * Acts as the process-wide uncaught exception handler, installed by the EventManager constructor.
 * When a crash occurs it logs three decoded strings with the throwable. It then asks EventManager
 * to run its background path, so stored events get an immediate upload check, and hands the same
 * thread and throwable to the handler that EventManager captured before the swap. The static
 * decoding parameters are set only when the SDK is reported enabled.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static int indexBase;
    private static int lengthBias;
    private static int charBias;
    private static byte[] byteTable;
    private static short[] shortTable;
    private EventManager eventManager;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/s$6;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/s$6;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/s$6;-><clinit>()V");
        }
    }

    CrashHandler(EventManager eventManager) {
        this.eventManager = eventManager;
    }

    // logs the crash, flushes events as on backgrounding, then defers to the previous handler
    @Override public final void uncaughtException(Thread thread, Throwable ex) {
        TraceLogger.logWithTrace(decodeString((short) 0, -74, 178094251, (byte) -110, 785433236).intern(),
                decodeString((short) 0, -72, 178094253, (byte) -86, 785433251).intern(),
                decodeString((short) 0, -81, 178094252, (byte) -47, 785433268).intern(), ex);
        eventManager.onEnterBackground();
        // This runs after onEnterBackground, so the flush is requested before the previous handler
        // takes over the crash.
        eventManager.defaultHandler.uncaughtException(thread, ex);
    }

    // decodes a string as running deltas read backwards from the byte or short table
    private static String decodeString(short delta, int lengthCode, int firstChar, byte xorKey, int index) {
        StringBuilder builder = new StringBuilder();
        // A sum of -1 means the length is stored in the table at indexBase + index; with
        // lengthBias 90, a lengthCode of -74 gives a length of 16 directly.
        int length = lengthCode + lengthBias;
        boolean lengthFromTable = length == -1;
        if (lengthFromTable) {
            if (byteTable == null) {
                length = (short) (shortTable[indexBase + index] + lengthBias);
            } else {
                length = (byte) (byteTable[indexBase + index] + lengthBias);
            }
        }
        if (length > 0) {
            // Reading starts at the last delta and moves backwards. When the length came from the
            // table, the extra 1 steps past that stored length slot.
            int position = index + length - 2 + indexBase + (lengthFromTable ? 1 : 0);
            char current = (char) (firstChar + charBias);
            builder.append(current);
            for (int i = 1; i < length; i++) {
                // byteTable is used whenever it is non-null; shortTable is read only when
                // byteTable is null.
                if (byteTable != null) {
                    // Each delta is shifted by delta, XORed with xorKey and added to the previous
                    // character, so every character depends on all earlier ones.
                    current += (byte) (byteTable[position] + delta) ^ xorKey;
                } else {
                    current += (short) (shortTable[position] + delta) ^ xorKey;
                }
                position--;
                builder.append(current);
            }
        }
        return builder.toString();
    }

    static void initStaticFields() {
        byteTable = new byte[]{};
        charBias = -178094168;
        lengthBias = 90;
        indexBase = -785433236;
    }
}
