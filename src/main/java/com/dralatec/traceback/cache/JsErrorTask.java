package com.dralatec.traceback.cache;

import com.dralatec.traceback.SafeRunnable;

final class JsErrorTask extends SafeRunnable {

    private JsCallbackRelay owner;
    private String error;

    JsErrorTask(JsCallbackRelay owner, String error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void safeRun() {
        // Runs on the connector thread and passes the error string through as given.
        owner.callback.onError(error);
    }

}
