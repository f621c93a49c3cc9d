package com.dralatec.traceback.cache;

import android.webkit.WebView;

import com.dralatec.traceback.i.WebViewTracker;

final class WebViewResolver extends WebViewTracker {

    @Override
    final Object resolve(WebView view) {
        return SessionInfo.forWebView(view);
    }
}
