/*
 * Task queued by UploadResponseHandler for any response status outside 200 to 299, 403 included.
 * It builds a message from a decoded prefix, the status code, a decoded separator and the response
 * body. The message and record go to onError of the callback held by the UploadEventListener that
 * started the upload. decodeString derives each character from a per-position key stream that
 * KeySchedule.advance updates.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

final class ErrorNotifyTask extends SafeRunnable {
    /**
     * Masks XORed into every decoded character together with the key stream.
     */
    private static long longMask;
    private static int intMask;
    private static char charMask = '\ue39c';
    private UploadResponseHandler parent;
    private EventRecord record;
    private int statusCode;
    private String body;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/s$5$1$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/s$5$1$1;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/s$5$1$1;-><clinit>()V");
        }
    }

    ErrorNotifyTask(UploadResponseHandler parent, EventRecord bt, int sC, String b) {
        this.parent = parent;
        record = bt;
        statusCode = sC;
        body = b;
    }

    @Override public final void safeRun() {
        String message =
                decodeString('\0', "", "", 34854334, "").intern() + statusCode + decodeString(
                        '\ucbe1', "", "", -36470214,
                        "").intern() + body;
        parent.this$0.callback.onError(record, message);
    }

    // decodes a string with a key stream advanced per character
    private static String decodeString(char var, String transformStrLine, String transformStrLine2,
                                       int input, String key) {
        char[] data = key != null ? key.toCharArray() : null;
        char[] secondChars = transformStrLine2 != null ? transformStrLine2.toCharArray() : null;
        // Both key arrays are cloned because KeySchedule.advance and the two seeding steps below
        // change them in place.
        char[] funcStrings = (transformStrLine != null ? transformStrLine.toCharArray() : null).clone();
        char[] transformStrCharArray = secondChars.clone();
        // The key state is seeded: var is folded into the first state char and input is added to
        // the third char of the second array.
        funcStrings[0] = (char) (var ^ funcStrings[0]);
        transformStrCharArray[2] += (char) input;
        int length = data.length;
        char[] array = new char[length];
        for (int i = 0; i < length; i++) {
            KeySchedule.advance(funcStrings, transformStrCharArray, i);
            // Uses state slot (i + 3) % 4, so positions 0, 1, 2, 3 read slots 3, 0, 1, 2 in turn.
            array[i] = (char) (data[i] ^ funcStrings[(i + 3) % 4] ^ longMask ^ intMask ^ charMask);
        }
        return new String(array);
    }

    static void initStaticFields() {}
}
