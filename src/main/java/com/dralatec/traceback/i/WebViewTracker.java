/*
 * Tracks ad events for a set of WebViews. track registers each view once: it gets a WebViewMonitor
 * for it, attaches a new JsBridgeListener, runs a first visibility check and listens for layout
 * changes. init must run before any view is tracked, because it creates the visibility tracker and
 * sets the flags that checkVisibility and monitor creation read. Bridge calls, page loads and
 * layout changes all lead to checkVisibility, and display reports go through addWindowState, which
 * records whether the view is attached before handing the event to the base listener.
 */
package com.dralatec.traceback.i;

import com.dralatec.traceback.cache.BaseAdListener;
import com.dralatec.traceback.cache.WebViewListener;
import com.dralatec.traceback.cache.WebViewMonitor;
import com.dralatec.traceback.cache.EventKeys;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the payload type that createPayload builds; it is passed unchanged into the base listener's
 * display and click callbacks.
 */
public abstract class WebViewTracker<T> extends BaseAdListener implements View.OnLayoutChangeListener {
    private static long cipherKey = 8601719081973590079L;
    private static int cipherOffset;
    private static char cipherMask;

    static {
        Logger.d("");
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("", "");
            initStaticFields();
            instance.stopMeasure("");
        }
    }

    /**
     * Read by JsBridgeListener.onNavigation. When null or empty, every navigation is reported as a
     * click; otherwise the URL must start with one of these prefixes.
     */
    List<String> prefixes;
    
    /**
     * When false, JsBridgeListener drops navigations before any prefix check, so no navigation
     * clicks are reported.
     */
    boolean enabled;

    // Monitor of the first tracked WebView
    WebViewMonitor wrapper;
    
    private String placementId;
    
    @Override
    public void onAdDisplayed(JSONObject params, Object webView, Object payload) {
        // The payload is cast to T without a check, so callers must pass a payload built by this
        // tracker's createPayload.
        addWindowState(params, (WebView) webView, (T) payload);
    }

    @Override
    public void onAdDisplayedExtra(JSONObject params, Object webView, Object payload) {
        WebView view = (WebView) webView;
        // params is changed in place, so the caller's object also loses this key before the base
        // class sees it.
        params.remove(EventKeys.INTERNAL_KEY);
        super.onAdDisplayedExtra(params, view, (T) payload);
    }
    
    /**
     * Returns a payload structure for this tracker.
     */
    protected abstract T createPayload(WebView webView);
    
    /**
     * Passed to each {@link WebViewMonitor} when it is obtained.
     */
    private boolean visibleOnly;

    /**
     * Whether visibility checks are forwarded to the visibility tracker.
     */
    private boolean layoutTracking;
    
    private VisibilityTracker visibilityTracker;
    
    private Map<WebView, WebViewMonitor> wrappers = new WeakHashMap<WebView, WebViewMonitor>();
    
    // To allow being able to remove listeners
    private List<WebViewListener> listeners = new ArrayList<WebViewListener>();
    
    /**
     * Calling init again replaces the visibility tracker and flags, but views that are already
     * tracked keep the monitors they were given.
     */
    final void init(String packageName, String adId, List<String> prefixes, boolean layoutTracking, boolean visibleOnly, boolean enabled) {
        this.layoutTracking = layoutTracking;
        this.visibleOnly = visibleOnly;
        this.visibilityTracker = new VisibilityTracker(adId, packageName);
        this.enabled = enabled;
        this.prefixes = prefixes;
    }
    
    /**
     * Every stored listener is removed from every monitor, not only the one it was added to. After
     * clear, getWebView returns null and the same views can be tracked again.
     */
    public final void clear() {
        for (WebView view : wrappers.keySet()) {
            view.removeOnLayoutChangeListener(this);
            WebViewMonitor wrapper = wrappers.get(view);
            for (WebViewListener listener : listeners) {
                wrapper.removeListener(listener);
            }
        }
        listeners.clear();
        
        wrapper = null;
        wrappers.clear();
    }
    
    public final WebView getWebView() {
        return wrapper == null ? null : wrapper.getWebView();
    }
    
    /**
     * A view that is already in wrappers is skipped, so repeated calls add no second listener. The
     * first monitor created becomes wrapper, which getWebView and click reports use.
     */
    public final void track(WebView webView) {
        if (webView == null) {
            return;
        }
        if (!wrappers.containsKey(webView)) {
            WebViewMonitor wrapper = WebViewMonitor.getInstance(webView,
                    decode("", 985766564, "", "", '\0').intern(), visibleOnly);
            
            if (this.wrapper == null) {
                this.wrapper = wrapper;
            }
            
            wrappers.put(webView, wrapper);
            
            WebViewListener listener = new JsBridgeListener(this);
            listeners.add(listener);
            wrapper.addListener(listener);
            
            // This must come after the put into wrappers, because checkVisibility looks the
            // monitor up there.
            checkVisibility(webView);
            
            webView.addOnLayoutChangeListener(this);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Errors are caught and logged so they do not escape into the view's layout pass. Views
        // that are not in wrappers, for example after clear, are ignored.
        try {
            if (v instanceof WebView) {
                WebView webView = (WebView) v;
                if (wrappers.containsKey(webView)) {
                    checkVisibility(webView);
                }
            }
        } catch (Throwable e) {
            TraceLogger.logError(decode("", -913639165, "", "", '\0').intern(),
                    decode("", 1236519741, "", "", '\0').intern(), e, false);
        }
    }
    
    public final void trackAll(List<WebView> webViews) {
        if (webViews != null) {
            for (WebView view : webViews) {
                track(view);
            }
        }
    }
    
    /**
     * When layoutTracking is on, the view must already be tracked, because its monitor is used
     * straight from the map. When it is off, the lookup result is never read.
     */
    void checkVisibility(WebView webView) {
        WebViewMonitor wrapper = wrappers.get(webView);
        
        if (layoutTracking && wrapper.isActive()) {
            visibilityTracker.update(webView);
        }
    }

    /**
     * Input that starts with the expected marker has its first character dropped, is URL-decoded
     * and parsed as JSON. Any other input, empty decoded text, a null message or a parse failure
     * gives an empty JSONObject, so callers never receive null.
     */
    static JSONObject parseMessage(String message) {
        try {
            if (message.startsWith(decode("", -2247490, "", "", '\u9a36').intern())) {
                String decodedUrl = URLDecoder.decode(message.substring(1),
                        decode("", -604774354, "", "", '\uf883').intern());
                if (!TextUtils.isEmpty(decodedUrl)) {
                    return new JSONObject(decodedUrl);
                }
            }
        } catch (Exception e) {
            LogUtils.LogError(decode("", -913639165, "", "", '\0').intern(),
                    decode("", 0, "", "", '\ud984').intern(), e);
        }
        return new JSONObject();
    }
    
    /**
     * Sets the placement ID for this listener.
     */
    public final void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
    
    /**
     * The argument is ignored; the value set through setPlacementId is returned, or null if it was
     * never set.
     */
    @Override
    public final String getPlacementId(Object payloadPlacementId) {
        return this.placementId;
    }

    /**
     * Adds whether the WebView is attached to a window, then reports the ad as displayed.
     */
    public final void addWindowState(JSONObject params, WebView wv, T payload) {
        // IS_ATTACHED is true when the view has a window token. If the put fails, the display is
        // still reported, and a null view is reported without the flag.
        if (wv != null) {
            try {
                params.put(EventKeys.IS_ATTACHED, wv.getWindowToken() != null);
            } catch (JSONException e) {
                // Noop
            }
        }
        super.onAdDisplayed(params, wv, payload);
    }

    /**
     * Each output character is the data character XORed with one of four state characters, which
     * StringCipher.advance steps once per index, and with the static cipher fields. The result is
     * as long as data.
     */
    private static String decode(String seed, int shift, String key, String data, char mask) {
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] state = (seed != null ? seed.toCharArray() : null).clone();
        char[] keyState = keyChars.clone();
        state[0] = (char) (mask ^ state[0]);
        keyState[2] += (char) shift;
        int length = dataChars.length;
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            StringCipher.advance(state, keyState, i);
            result[i] = (char) (dataChars[i] ^ state[(i + 3) % 4] ^ cipherKey ^ cipherOffset ^ cipherMask);
        }
        return new String(result);
    }
    
    static void initStaticFields() {
    }
}
