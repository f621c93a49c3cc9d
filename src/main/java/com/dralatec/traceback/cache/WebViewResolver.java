/*
 * Builds the WebViewTracker payload for a web view through SessionInfo.forWebView.
 */
package com.dralatec.traceback.cache;

import android.webkit.WebView;

import com.dralatec.traceback.i.WebViewTracker;

final class WebViewResolver extends WebViewTracker {

    @Override
    protected final Object createPayload(WebView view) {
        return SessionInfo.forWebView(view);
    }
}
