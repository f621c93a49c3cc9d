package com.safedk.android.internal.partials;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

/**
 * Wraps the network calls of the com.dralatec layer: each logs, then makes the call when
 * NetworkBridge allows the layer, and tells NetworkBridge of the request.
 */
public class DralatecNetworkBridge {

    private static final String BRIDGE_TARGET = "com.dralatec";

    public static void webviewLoadUrl(WebView webView, String url) {
        Logger.d("DralatecNetwork|SafeDK: Partial-Network> Landroid/webkit/WebView;->loadUrl(Ljava/lang/String;)V");
        if (NetworkBridge.isNetworkEnabled(BRIDGE_TARGET)) {
            NetworkBridge.monitorRequest(BRIDGE_TARGET, System.currentTimeMillis(), url);
            webView.loadUrl(url);
        }
    }

    public static void webViewOnPageFinished(WebView webView, String url) {
        Logger.d("DralatecNetwork|SafeDK: Partial-Network> Landroid/webkit/WebViewClient;->onPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
        CreativeInfoManager.onResourceLoaded(BRIDGE_TARGET, webView, url);
    }

    public static NetworkInfo connectivityManagerGetNetworkInfo(ConnectivityManager manager, int type) {
        Logger.d("DralatecNetwork|SafeDK: Partial-Network> Landroid/net/ConnectivityManager;->getNetworkInfo(I)Landroid/net/NetworkInfo;");
        if (NetworkBridge.isNetworkEnabled(BRIDGE_TARGET)) {
            return manager.getNetworkInfo(type);
        }
        return null;
    }

    public static NetworkInfo connectivityManagerGetActiveNetworkInfo(ConnectivityManager manager) {
        Logger.d("DralatecNetwork|SafeDK: Partial-Network> Landroid/net/ConnectivityManager;->getActiveNetworkInfo()Landroid/net/NetworkInfo;");
        if (NetworkBridge.isNetworkEnabled(BRIDGE_TARGET)) {
            return manager.getActiveNetworkInfo();
        }
        return null;
    }

    public static boolean networkInfoIsConnected(NetworkInfo info) {
        Logger.d("DralatecNetwork|SafeDK: Partial-Network> Landroid/net/NetworkInfo;->isConnected()Z");
        if (NetworkBridge.isNetworkEnabled(BRIDGE_TARGET)) {
            return info.isConnected();
        }
        return false;
    }
}
