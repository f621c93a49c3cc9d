package com.dralatec.traceback.cache;

import com.dralatec.traceback.JsCallback;

// Delivers JS results and errors to the wrapped callback on the connector thread.
final class JsCallbackRelay implements JsCallback {

    private AdConnector owner;
    /**
     * Package-visible so the result and error tasks can reach the wrapped callback.
     */
    final JsCallback callback;

    JsCallbackRelay(AdConnector owner, JsCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(String result) {
        // Returns at once; the wrapped callback sees the result only when the connector thread
        // runs the task.
        owner.postOnConnectorThread(new JsResultTask(this, result));
    }

    @Override
    public void onError(String error) {
        owner.postOnConnectorThread(new JsErrorTask(this, error));
    }

}
