package com.safedk.android.internal.partials;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.d;
import com.safedk.android.utils.Logger;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells the network bridges whether an SDK may use the network, and keeps the requests
 * they made (monitorRequest) and the streams they follow (b).
 */
public class NetworkBridge {

    /* Tracked input streams of open connections, removed on disconnect. */
    public static final Map<HttpURLConnection, d> b = new HashMap<HttpURLConnection, d>();

    private static final List<String> requests = new ArrayList<String>();

    public static boolean isNetworkEnabled(String sdk) {
        return DexBridge.isSDKEnabled(sdk);
    }

    public static synchronized void monitorRequest(String sdk, long startTime, String url) {
        Logger.d("SafeDKNetwork", sdk + " request " + url + " after " + (System.currentTimeMillis() - startTime) + " ms");
        requests.add(sdk + "|" + url);
    }

    /* Requests made so far, each "sdk|url". */
    public static synchronized List<String> getRequests() {
        return new ArrayList<String>(requests);
    }
}
