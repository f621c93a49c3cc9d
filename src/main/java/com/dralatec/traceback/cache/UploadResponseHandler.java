/*
 * Interprets the reply to one batch upload. A status from 200 to 299 removes the batch's pages and
 * reports success. Any other status reports an error with the status and body; 403 also notifies
 * each registered TouchEventListener that access was denied. Transport failures are forwarded
 * unchanged, and every callback runs as a task on EventLogger rather than on the calling thread.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.util.List;

final class UploadResponseHandler implements LoadListener {
    private static char[] encodedChars;
    private static long multiplier;
    final UploadEventListener this$0;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/s$5$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/s$5$1;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/s$5$1;-><clinit>()V");
        }
    }

    UploadResponseHandler(UploadEventListener caller) {
        this.this$0 = caller;
    }

    @Override
    public final void onSuccess(EventRecord record) {
        boolean success;
        int statusCode = record.getDetail().getStatusCode();
        String bodyStr = record.getDetail().getBody();
        // The range is inclusive: 200 and 299 are success, 300 is not.
        if (statusCode >= 200 && statusCode <= 299) {
            success = true;
            LogUtils.LogDebug(decodeString(0, '\u4eba', 16).intern(),
                    decodeString(16, '\0', 37).intern(),
                    this$0.events);
        } else {
            success = false;
            if (statusCode == 403) {
                // Iterated under the manager lock because addCallback changes the list while
                // holding it.
                synchronized (this$0.eventManager) {
                    for (KeyValueStore.TouchEventListener callback : this$0.eventManager.callbacks) {
                        EventLogger.execute(new CallbackNotifyTask(this, callback));
                    }
                }
            } else {
                // Other failing statuses are logged with the status code and body.
                LogUtils.LogDebug(decodeString(0, '\u4eba', 16).intern(),
                        decodeString(53, '\udf0b', 51).intern() + statusCode
                                + decodeString(104, '\ubf7e', 1).intern() + bodyStr);
            }
        }
        // Pages are removed only on success, so after any error the same events stay stored for a
        // later check.
        if (success) {
            for (EventItem entry : (List<EventItem>) this$0.items) {
                this$0.eventManager.sender.removePage(entry.getKey());
            }
            EventLogger.execute(new SuccessNotifyTask(this, record));
        } else {
            // A 403 reaches this error task too, after the access-denied notifications.
            EventLogger.execute(new ErrorNotifyTask(this, record, statusCode, bodyStr));
        }
    }

    @Override
    public final void onError(EventRecord record, String message) {
        // Transport failures leave the pages stored; only the message is passed on.
        EventLogger.execute(new FailureNotifyTask(this, record, message));
    }

    // decodes an entry of the encoded string table
    private static String decodeString(int offset, char key, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Same scheme as EventManager.decodeString, but with its own multiplier and the
            // arguments in the order offset, key, length.
            chars[i] = (char) (encodedChars[offset + i] ^ i * multiplier ^ key);
        }
        return new String(chars);
    }

    static void initStaticFields() {
        encodedChars = new char[]{};
        multiplier = -1058739632440207367L;
    }
}
