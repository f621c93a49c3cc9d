package com.dralatec.traceback.cache;

import android.webkit.JavascriptInterface;

final class JsInterface {

    WebViewBridge bridge;

    JsInterface(WebViewBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * The only method accessible by javascript code.
     * It is usually invoked to pass execution results, and passes it forward to and instance of
     * {@link com.dralatec.traceback.JsCallback}.
     *
     * @param id   Identifies the js's execution / callback.
     * @param data Data passed from the webview's page, to this method.
     */
    @JavascriptInterface
    public final void returnResultToJava(String id, String data) {
        bridge.runOnUiThread(new ResultRunnable(this, id, data));
    }
}
