package com.dralatec.traceback;

import android.webkit.WebChromeClient;

/**
 * A chrome client installed over a web view's own one: gives back the client it wraps.
 */
public interface WebChromeClientWrapper {
    WebChromeClient getWrappedWebChromeClient();
}
