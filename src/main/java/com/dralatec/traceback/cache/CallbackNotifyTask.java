/*
 * Task that calls onAccessDenied on one listener; UploadResponseHandler queues one for each
 * registered callback when an upload returns status 403.
 */
package com.dralatec.traceback.cache;

import com.dralatec.traceback.SafeRunnable;

final class CallbackNotifyTask extends SafeRunnable {
    private UploadResponseHandler parent;
    private KeyValueStore.TouchEventListener listener;

    CallbackNotifyTask(UploadResponseHandler parent, KeyValueStore.TouchEventListener aVal) {
        this.parent = parent;
        listener = aVal;
    }

    @Override public final void safeRun() {
        listener.onAccessDenied();
    }
}
