package com.dralatec.traceback.cache;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatec.traceback.WebViewClientWrapper;

import java.lang.ref.WeakReference;

/**
 * Holds a web view for WebViewMonitor without keeping it alive, and installs the monitor's
 * clients over the ones the web view already has, which keep getting every callback.
 */
final class WebViewHolder {
    private final WeakReference<WebView> webView;
    private WrappedWebViewClient clientWrapper;
    private WrappedWebChromeClient chromeWrapper;

    WebViewHolder(WebView webView) {
        this.webView = new WeakReference<WebView>(webView);
    }

    final void setWebViewClient(WebViewClient client) {
        WebView view = getWebView();
        if (view == null) {
            return;
        }
        clientWrapper = new WrappedWebViewClient(WebViewHooks.findWebViewClient(view), client);
        view.setWebViewClient(clientWrapper);
    }

    final void setWebChromeClient(WebChromeClient client) {
        WebView view = getWebView();
        if (view == null) {
            return;
        }
        chromeWrapper = new WrappedWebChromeClient(WebViewHooks.findWebChromeClient(view), client);
        view.setWebChromeClient(chromeWrapper);
    }

    // True while the web view is alive and both clients are installed.
    final boolean isLoaded() {
        return getWebView() != null && clientWrapper != null && chromeWrapper != null;
    }

    final WebView getWebView() {
        return webView.get();
    }

    final WebViewClientWrapper getClientWrapper() {
        return clientWrapper;
    }
}
