package com.dralatec.traceback.cache;

import android.webkit.WebView;

/**
 * Listener of a watched web view (WebViewMonitor passes its events on): page loaded, a call of
 * the JS bridge, a navigation, and a JS prompt's message.
 */
public interface WebViewListener {

    void onPageLoaded(WebView view);

    void onBridgeCall(WebView view, String urlPrefix, String command);

    void onNavigation(WebView view, String url, boolean fromUser);

    void onJsPrompt2(WebView view, String message);
}
