package com.dralatec.traceback.i;

import com.dralatec.traceback.cache.WebViewListener;
import com.dralatec.traceback.cache.EventKeys;
import android.webkit.WebView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class JsBridgeListener implements WebViewListener {
    private static char[] keys;
    private static long key;
    private WebViewTracker owner;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/n$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/n$1;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/n$1;-><clinit>()V");
        }
    }
    
    JsBridgeListener(WebViewTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onBridgeCall(WebView webView, String base64Url, String masked_url) {
        // the command name precedes '?', its payload follows it
        int mark = masked_url.indexOf('?');
        String operationName = mark < 0 ? masked_url : masked_url.substring(0, mark);
        String payload = mark < 0 ? "" : masked_url.substring(mark + 1);
        if (operationName.equals(decode(6, '\u0000', 0).intern())) {
            owner.checkVisibility(webView);
            return;
        }
        if (operationName.equals(decode(6, '\u0000', 6).intern())) {
            JSONObject params = WebViewTracker.parseMessage(payload);
            owner.addWindowState(params, webView, owner.createPayload(webView));
            return;
        }
        if (operationName.equals(decode(6, '\u0000', 12).intern())) {
            JSONObject params = WebViewTracker.parseMessage(payload);
            owner.onAdClickedFromJs(params, webView, owner.wrapper == null ? null : owner.wrapper.getClientWrapper(), owner.createPayload(webView));
            return;
        }
        if (operationName.equals(decode(6, '\ue604', 18).intern())) {
            JSONObject params = WebViewTracker.parseMessage(payload);
            params.remove(EventKeys.INTERNAL_KEY);
            owner.onCustomEvent(params, webView, owner.createPayload(webView));
            return;
        }
        if (operationName.equals(decode(6, '\u0000', 24).intern())) {
            JSONObject params = WebViewTracker.parseMessage(payload);
            TraceLogger.logWarning(
                    params.optString(decode(6, '\u880b', 30).intern()),
                    params.optString(decode(6, '\u0000', 36).intern()),
                    params.optString(decode(6, '\u0000', 42).intern()),
                    params.optString(decode(6, '\u0000', 48).intern()));
        }
    }

    @Override
    public final void onNavigation(WebView webView, String url, boolean fromOverride) {
        if (!owner.enabled) {
            return;
        }
        if (owner.prefixes != null) {
            // an empty prefix list accepts every URL
            if (owner.prefixes.isEmpty()) {
                fireClick(webView, url, fromOverride);
                return;
            }
            for (Object prefix : owner.prefixes) {
                if (url.startsWith((String) prefix)) {
                    fireClick(webView, url, fromOverride);
                    return;
                }
            }
            return;
        }
        fireClick(webView, url, fromOverride);
    }

    @Override
    public final void onPageLoaded(WebView webView) {
        owner.checkVisibility(webView);
    }

    private void fireClick(WebView webView, String url, boolean activityStarted) {
        JSONObject params = new JSONObject();

        try {
            params.put(EventKeys.CLICK_URL, url);
            params.put(EventKeys.CLICK_SOURCE, decode(3, '\u0000', 54).intern());
            params.put(EventKeys.ORIGINAL_URL, webView.getOriginalUrl());
            if (activityStarted) {
                params.put(EventKeys.ACTIVITY_STARTED, true);
            }
        } catch (JSONException e) {
            LogUtils.LogError(decode(23, '\u0000', 57).intern(), decode(27, '\u55ca', 80).intern() +
                    e.getLocalizedMessage());
        }

        owner.onAdClicked(params, webView, owner.wrapper == null ? null : owner.wrapper.getClientWrapper(), owner.createPayload(webView));
    }

    @Override
    public final void onJsPrompt2(WebView webView, String json) {
        try {
            JSONObject msg = new JSONObject();
            msg.put(EventKeys.CHROME_EVENT_DATA, json);
            msg.put(EventKeys.EVENT_TYPE, EventKeys.CHROME_EVENT_TYPE);

            JSONObject params = new JSONObject();
            params.put(EventKeys.CHROME_EVENT, msg);

            owner.onWebChromeClientEvent(params, webView, this, owner.createPayload(webView));
        } catch (Exception e) {
            TraceLogger.logError(decode(23, '\u0000', 57).intern(), decode(29, '\ub47a', 107).intern(), e, false);
        }
    }

    private static String decode(int length, char mask, int offset) {
        char[] decoded = new char[length];
        for (int i = 0; i < length; i++) {
            decoded[i] = (char) (keys[offset + i] ^
                    (i * key) ^
                    mask);
        }
        return new String(decoded);
    }

    static void initStaticFields() {
        keys = new char[] {};
        key = -9073516076799264255L;
    }
}
