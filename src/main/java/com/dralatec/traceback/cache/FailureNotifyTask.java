/*
 * Task queued by UploadResponseHandler.onError that passes the record and failure message
 * unchanged to the callback held by the UploadEventListener that started the upload.
 */
package com.dralatec.traceback.cache;

import com.dralatec.traceback.SafeRunnable;

final class FailureNotifyTask extends SafeRunnable {
    private UploadResponseHandler parent;
    private EventRecord record;
    private String message;

    FailureNotifyTask(UploadResponseHandler parent, EventRecord bt, String s) {
        this.parent = parent;
        record = bt;
        message = s;
    }

    @Override public final void safeRun() {
        parent.this$0.callback.onError(record, message);
    }
}
