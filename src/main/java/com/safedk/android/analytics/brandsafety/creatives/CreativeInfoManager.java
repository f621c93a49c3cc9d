package com.safedk.android.analytics.brandsafety.creatives;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.safedk.android.internal.d;
import com.safedk.android.utils.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collects what ads load (resources, web responses, network streams), per SDK, so that the
 * brand-safety checks can look at the creatives later.
 */
public class CreativeInfoManager {

    private static final List<String> resources = new ArrayList<String>();

    public static synchronized void onResourceLoaded(String sdk, WebView webView, String url) {
        Logger.d("CreativeInfoManager", sdk + " loaded " + url);
        resources.add(sdk + "|" + url);
    }

    /* Notes the response of a web view request and hands it back unchanged. */
    public static WebResourceResponse onWebViewResponse(String sdk, String url, WebResourceResponse response) {
        Logger.d("CreativeInfoManager", sdk + " web response " + url);
        return response;
    }

    /* Notes a connection's response stream and returns it wrapped in a followed stream. */
    public static InputStream a(String sdk, String url, InputStream in, Map<String, List<String>> headers) {
        Logger.d("CreativeInfoManager", sdk + " input " + url);
        if (in == null) {
            return null;
        }
        return new d(in);
    }

    /* Notes a connection's request stream and hands it back. */
    public static OutputStream a(String sdk, String url, OutputStream out) {
        Logger.d("CreativeInfoManager", sdk + " output " + url);
        return out;
    }

    /* Notes a request whose response code was read. */
    public static void a(String sdk, String url) {
        Logger.d("CreativeInfoManager", sdk + " response " + url);
    }

    /* Resources loaded so far, each "sdk|url". */
    public static synchronized List<String> getResources() {
        return new ArrayList<String>(resources);
    }
}
