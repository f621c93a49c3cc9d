package com.dralatec.traceback;

/**
 * Receives the outcome of a piece of javascript run in the agent's WebView:
 * its result, or the error it raised.
 */
public interface JsCallback {

    void onResult(String result);

    void onError(String error);
}
