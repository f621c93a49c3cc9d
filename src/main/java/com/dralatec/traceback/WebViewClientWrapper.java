package com.dralatec.traceback;

import android.webkit.WebViewClient;

/**
 * A web view client installed over a web view's own one: gives back the client it wraps.
 */
public interface WebViewClientWrapper {
    WebViewClient getWrappedWebViewClient();
}
