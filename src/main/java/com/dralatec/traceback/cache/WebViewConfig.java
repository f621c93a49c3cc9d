package com.dralatec.traceback.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * How WebViewHooks finds a web view's clients: through the web view's own getters (API 26 and up),
 * or by a search of the web view's fields, and then of a wrapping client's fields, with the package
 * prefixes the search may go into (none: every package) and how deep it goes. WebViewHooks starts
 * with these defaults; WebViewHooks.setConfig puts another in their place.
 */
public final class WebViewConfig {

    private final List<String> webViewFieldFilters = new ArrayList<String>();
    private final List<String> clientFieldFilters = new ArrayList<String>();

    final boolean useWebViewClientGetter() {
        return true;
    }

    final boolean useWebChromeClientGetter() {
        return true;
    }

    final List<String> getWebViewFieldFilters() {
        return webViewFieldFilters;
    }

    // The web view keeps its clients in its provider's adapter, a few fields down.
    final int getWebViewSearchDepth() {
        return 3;
    }

    final List<String> getClientFieldFilters() {
        return clientFieldFilters;
    }

    // A wrapping client keeps the client it wraps in one of its own fields.
    final int getClientSearchDepth() {
        return 1;
    }
}
