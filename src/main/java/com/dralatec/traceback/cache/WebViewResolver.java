package com.dralatec.traceback.cache;

import android.webkit.WebView;

final class WebViewResolver extends WebViewTracker {

    @Override
    final Object resolve(WebView view) {
        return SessionInfo.forWebView(view);
    }
}
