package com.dralatec.traceback.cache;

import com.dralatec.traceback.SafeRunnable;

final class JsResultTask extends SafeRunnable {

    private JsCallbackRelay owner;
    private String result;

    JsResultTask(JsCallbackRelay owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void safeRun() {
        // Runs on the connector thread and passes the result string through as given.
        owner.callback.onResult(result);
    }

}
