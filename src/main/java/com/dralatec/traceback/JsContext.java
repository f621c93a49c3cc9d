package com.dralatec.traceback;

/**
 * A named javascript context in the agent's WebView (IAgent.createJsContext):
 * runs a script with its arguments and passes the outcome to a callback.
 */
public interface JsContext {

    void callFunction(JsCallback callback, String script, Object... args);
}
