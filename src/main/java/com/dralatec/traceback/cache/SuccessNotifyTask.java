/*
 * Task queued after a 2xx upload response, once the batch's pages are removed, that passes the
 * record to the batch callback's onSuccess.
 */
package com.dralatec.traceback.cache;

import com.dralatec.traceback.SafeRunnable;

final class SuccessNotifyTask extends SafeRunnable {
    private UploadResponseHandler parent;
    private EventRecord record;

    SuccessNotifyTask(UploadResponseHandler parent, EventRecord aVal) {
        this.parent = parent;
        record = aVal;
    }

    @Override public final void safeRun() {
        parent.this$0.callback.onSuccess(record);
    }
}
