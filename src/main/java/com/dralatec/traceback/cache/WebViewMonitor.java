/*
 * Keeps one monitor per WebView in a weak map, installs its own WebViewClient and WebChromeClient
 * through a WebViewHolder, and fans the events they see out to a set of WebViewListeners. URLs
 * starting with the bridge prefix are consumed as bridge commands with the prefix stripped. Other
 * loads are reported as navigations, flagged by load-cycle state or by comparing the view's
 * original URL with the first one seen. Page start, page finish and first progress to 100 each
 * report a page load, and JS prompt messages are forwarded. Loaded resources and responses go to
 * CreativeInfoManager, and non-bridge URLs can be handed to WebViewHooks.openIntentUrl.
 */
package com.dralatec.traceback.cache;

import android.graphics.Bitmap;
import android.support.annotation.RequiresApi;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecNetworkBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.WebViewClientWrapper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class WebViewMonitor implements WebViewListener {
    /**
     * A HashSet, so adding a listener twice registers it once, and notification order is not kept.
     */
    private Set<WebViewListener> listeners = new HashSet<WebViewListener>();
    private String urlPrefix;
    private WebViewHolder holder;
    private boolean delegateUrls;

    /**
     * Weak keys let an entry go once its WebView is otherwise unreachable.
     */
    private static Map<WebView, WebViewMonitor> instances = new WeakHashMap<WebView, WebViewMonitor>();

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cm;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cm;-><clinit>()V");
            initInstances();
            instance.stopMeasure("Lcom/dralatec/traceback/i/cm;-><clinit>()V");
        }
    }

    static void initInstances() {
        // Replaces the map, dropping any monitors created before.
        instances = new WeakHashMap<WebView, WebViewMonitor>();
    }

    /**
     * Only the first call for a WebView uses bridgePrefix and delegateUrls. Later calls return the
     * existing monitor with its original settings.
     */
    public static WebViewMonitor getInstance(WebView webView, String bridgePrefix, boolean delegateUrls) {
        WebViewMonitor monitor = instances.get(webView);
        if (monitor == null) {
            monitor = new WebViewMonitor(webView, bridgePrefix, delegateUrls);
            instances.put(webView, monitor);
        }
        return monitor;
    }

    private WebViewMonitor(WebView webView, String bridgePrefix, boolean delegateUrls) {
        this.urlPrefix = bridgePrefix;
        this.holder = new WebViewHolder(webView);
        this.delegateUrls = delegateUrls;

        final WebViewMonitor monitor = this;

        this.holder.setWebViewClient(new WebViewClient() {

            private boolean navigating = false;
            // pageStarted and pageFinished track the load cycle. originalUrl keeps the first
            // original URL seen and is used to detect navigations.
            private boolean pageStarted = false;
            private boolean pageFinished = false;
            private String originalUrl = null;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Listeners may get onPageLoaded several times per page, from start, finish and
                // progress.
                monitor.onPageLoaded(view);
                pageStarted = true;
            }

            public void handlePageFinished(WebView view, String url) {
                monitor.onPageLoaded(view);
                // Ends the load cycle. shouldOverrideUrlLoading reads these flags to decide
                // whether a URL counts as navigation.
                navigating = pageStarted = false;
                pageFinished = true;
                if (originalUrl == null) {
                    originalUrl = view.getOriginalUrl();
                }
            }

            @Override
            @RequiresApi(api = 24)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The API 24+ overload reduces to the String form, so both entry points follow one
                // rule.
                String url = request.getUrl().toString();
                return shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean bridgeHandled = false;
                if (url.startsWith(monitor.urlPrefix)) {
                    bridgeHandled = true;
                    originalUrl = view.getOriginalUrl();
                    url = url.substring(monitor.urlPrefix.length());
                    monitor.onBridgeCall(view, monitor.urlPrefix, url);
                }

                if (bridgeHandled) {
                    return true;
                }

                if (originalUrl == null) {
                    originalUrl = view.getOriginalUrl();
                }

                boolean navigation = false;
                // Navigation is true when a page has both started and finished. Otherwise it is
                // true only when both original URLs are known and differ, and false when either is
                // null.
                if (pageStarted && pageFinished) {
                    navigation = true;
                } else if (view.getOriginalUrl() != null && originalUrl != null) {
                    navigation = !view.getOriginalUrl().equals(originalUrl);
                }
                monitor.onNavigation(view, url, navigation);

                // Marks the cycle finished, so a later override counts as navigation by the first
                // rule only after a new onPageStarted.
                pageFinished = true;
                pageStarted = false;

                WebViewClientWrapper clientWrapper = monitor.holder.getClientWrapper();
                // Delegation is tried only when delegateUrls is set and no client is wrapped, or
                // the wrapped one is exactly WebViewClient. Otherwise false lets the WebView load
                // the URL itself.
                if (clientWrapper.getWrappedWebViewClient() == null ||
                        clientWrapper.getWrappedWebViewClient().getClass().equals(WebViewClient.class)) {
                    if (monitor.delegateUrls) {
                        return WebViewHooks.openIntentUrl(view, url);
                    }
                }

                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                CreativeInfoManager.onResourceLoaded("com.dralatec", view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cm$2;->onPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
                // The bridge call and timing measure bracket handlePageFinished, which does the
                // monitor's own work.
                DralatecNetworkBridge.webViewOnPageFinished(view, url);
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec",
                        "Lcom/dralatec/traceback/i/cm$2;->onPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
                handlePageFinished(view, url);
                instance.stopMeasure("Lcom/dralatec/traceback/i/cm$2;->onPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The default response passes through CreativeInfoManager, and its return value is
                // what the WebView receives.
                return CreativeInfoManager.onWebViewResponse("com.dralatec", url, super.shouldInterceptRequest(view, url));
            }

        });

        this.holder.setWebChromeClient(new WebChromeClient() {

            private boolean pageLoaded = false;

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Only the message is passed on. Returning false leaves the prompt to the
                // WebView's default handling.
                monitor.onJsPrompt2(view, message);
                return false;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Reports a load only the first time progress reaches 100 for this client, because
                // pageLoaded is never reset.
                if (newProgress == 100) {
                    if (!pageLoaded) {
                        pageLoaded = true;
                        monitor.onPageLoaded(view);
                    }
                }
            }
        });
    }

    public void addListener(WebViewListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(WebViewListener listener) {
        this.listeners.remove(listener);
    }

    public boolean isLoaded() {
        return holder.isLoaded();
    }

    public WebView getWebView() {
        return holder.getWebView();
    }

    public WebViewClientWrapper getClientWrapper() {
        return holder.getClientWrapper();
    }

    @Override
    public void onPageLoaded(WebView view) {
        // Iterates a copy, so a listener may add or remove listeners during the callback without a
        // ConcurrentModificationException. Null entries are skipped.
        for (WebViewListener listener : new HashSet<WebViewListener>(listeners)) {
            if (listener != null) {
                listener.onPageLoaded(view);
            }
        }
    }

    @Override
    public void onBridgeCall(WebView view, String urlPrefix, String command) {
        // Uses the same copy-and-skip-null loop as onPageLoaded, passing the prefix and the
        // stripped command.
        for (WebViewListener listener : new HashSet<WebViewListener>(listeners)) {
            if (listener != null) {
                listener.onBridgeCall(view, urlPrefix, command);
            }
        }
    }

    @Override
    public void onNavigation(WebView view, String url, boolean fromUser) {
        // fromUser carries the navigation flag computed in shouldOverrideUrlLoading.
        for (WebViewListener listener : new HashSet<WebViewListener>(listeners)) {
            if (listener != null) {
                listener.onNavigation(view, url, fromUser);
            }
        }
    }

    @Override
    public void onJsPrompt2(WebView view, String url) {
        for (WebViewListener listener : new HashSet<WebViewListener>(listeners)) {
            if (listener != null) {
                listener.onJsPrompt2(view, url);
            }
        }
    }
}
