/*
 * Reports banner ad displays and clicks from an ad SDK's web views to the connector, adding an app
 * id read from the view by reflection. register subscribes two local events whose names join a
 * base constant with decoded parts. handleAdDisplayed stores copyJSONObject's result per WebView
 * and sends EVENT_AD_DISPLAYED; handleAdClicked passes that stored data with the click's data to
 * copyJSONEntries before sending EVENT_AD_CLICKED. setupListeners and destroy hand a buildConfig
 * result to setupViewListeners and removeViewListeners. Every key and name string comes from
 * decode, which reads a static table that the static initializer fills only when DexBridge reports
 * the SDK enabled.
 */
package com.dralatec.traceback.integrations.inneractive;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.inneractive.api.ads.sdk.InneractiveAdRequest;
import com.inneractive.api.ads.sdk.InneractiveAdView;
import com.inneractive.api.ads.sdk.TracebackInneractiveAds;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.DralatecConnector;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class InneractiveIntegration extends AbstractAdIntegration {
    /**
     * Source table for decode; it stays null until initStrings runs, and the static initializer
     * calls that only when the SDK check passes.
     */
    private static char[] encryptedStrings;
    /**
     * Multiplied by the character index in decode, so each position gets a different mask; at
     * index 0 the product is zero.
     */
    private static long stringKey;
    // counters driving the opaque branches below
    private static int branchState;
    private static int branchCounter = 1;

    /**
     * Event data saved at display time, keyed by WebView; the weak keys let an entry go once its
     * WebView is unreferenced elsewhere, so clicks only find data for views still alive.
     */
    private Map<WebView, JSONObject> viewData = new WeakHashMap<WebView, JSONObject>();

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/integrations/inneractive/j;-><clinit>()V");
        // The string setup is timed by StartTimeStats and runs only when the SDK is enabled;
        // otherwise the table stays null and decode cannot run.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/integrations/inneractive/j;-><clinit>()V");
            initStrings();
            instance.stopMeasure("Lcom/dralatec/traceback/integrations/inneractive/j;-><clinit>()V");
        }
    }

    InneractiveIntegration(DralatecConnector connector) {
        super(connector);
    }

    @Override
    public final void setupListeners() {
        int i2 = branchCounter + 71;
        branchState = i2 % 128;
        if (i2 % 2 != 0) {
            setupViewListeners(buildConfig());
            // deliberately throws ArithmeticException on this branch
            int trap = 7 / 0;
        } else {
            setupViewListeners(buildConfig());
        }
    }

    @Override
    public final void register() {
        // Event names are the base constant plus two decoded parts, the second being the same
        // decode call buildConfig stores as a value. Listeners cast the first extra parameter to
        // WebView, so a non-WebView argument raises ClassCastException.
        registerForEvent(EVENT_INTG_AD_DISPLAYED + decode(1, '\0', 0).intern() + decode(17, '\0', 1).intern(), new LocalEvent() {
                @Override
                public final void onEvent(JSONObject object, Object... os) {
                    InneractiveIntegration.this.handleAdDisplayed(object, (WebView) getParam(0, os));
                }
            });
        registerForEvent(EVENT_INTG_AD_CLICKED + decode(1, '\0', 0).intern() + decode(17, '\0', 1).intern(), new LocalEvent() {
                @Override
                public final void onEvent(JSONObject object, Object... os) {
                    InneractiveIntegration.this.handleAdClicked(object, (WebView) getParam(0, os));
                }
            });
        int i = branchCounter + 53;
        branchState = i % 128;
    }

    @Override
    public final void destroy() {
        int i = branchCounter + 81;
        branchState = i % 128;
        // Builds a fresh config with the same content setupListeners used, so removal matches the
        // earlier setup.
        removeViewListeners(buildConfig());
        int i2 = branchCounter + 81;
        branchState = i2 % 128;
    }

    private JSONObject buildConfig() {
        JSONObject jsonObject = new JSONObject();

        try {
            // Five entries: the ad view class name, a decoded string, the part shared with the
            // event names, a true flag, and the script from getWebViewJs.
            jsonObject.put(decode(15, '\0', 18).intern(), InneractiveAdView.class.getName());
            jsonObject.put(decode(13, '\u3dfe', 33).intern(), decode(15, '\0', 46).intern());
            jsonObject.put(decode(14, '\0', 61).intern(), decode(17, '\0', 1).intern());
            jsonObject.put(decode(16, '\u6960', 75).intern(), true);
            jsonObject.put(decode(10, '\ud0eb', 91).intern(), getWebViewJs());
            int i = branchState + 47;
            branchCounter = i % 128;
        } catch (JSONException e) {
            // On JSONException the error is logged and the partly filled object is still returned.
            LogUtils.LogError(decode(34, '\ua804', 101).intern(), decode(29, '\0', 135).intern() + e + decode(3, '\ue0fc', 164).intern() + e.getLocalizedMessage());
        }

        int i = branchCounter + 57;
        branchState = i % 128;
        if (i % 2 == 0) {
            return jsonObject;
        }
        // deliberately throws NullPointerException on this branch
        int length = ((Object[]) null).length;
        return jsonObject;
    }

    private String findAppId(WebView webView) {
        int i = branchState + 111;
        branchCounter = i % 128;
        try {
            // Index into the ad web view class's Object-typed fields, advanced past each skipped
            // field; for fields [Context, WebChromeClient, X] it reads X at index 2.
            int topLevelObjectIndex = 0;
            do {
                Field fld = getAgent().getFirstFieldOfType(getAdWebViewClass(), Object.class, topLevelObjectIndex, false);
                if (fld == null) {
                    // No field left at this index, so the loop ends and null is returned.
                    break;
                }
                // skip Context and WebChromeClient fields; the first other field holds the ad request
                if (!Context.class.isAssignableFrom(fld.getType())) {
                    int i2 = branchCounter + 121;
                    branchState = i2 % 128;
                    if (!WebChromeClient.class.isAssignableFrom(fld.getType())) {
                        Object topLevelObject = fld.get(webView);

                        final Class inneractiveAdRequestClass = InneractiveAdRequest.class;
                        // Only the first non-skipped field is tried; if its value is null or holds
                        // no request field, the resulting exception is caught below instead of
                        // moving to the next index.
                        Field inneractiveAdRequestField = getAgent().getFirstFieldOfType(topLevelObject.getClass(), inneractiveAdRequestClass);
                        Object rInneractiveAdRequest = inneractiveAdRequestField.get(topLevelObject);
                        return ((InneractiveAdRequest) rInneractiveAdRequest).getAppId();
                    }
                }
                topLevelObjectIndex++;
            } while (true);
        } catch (Exception e) {
            // Any reflection or cast failure is reported for this connector and yields a null app
            // id, which callers pass on to buildEventData unchanged.
            getAgent().sendErrorForIntegration(decode(34, '\ua804', 101).intern(), decode(26, '\0', 167).intern(), getConnector().getConnectorDisplayName(), e);
            return null;
        }
        int i3 = branchCounter + 43;
        branchState = i3 % 128;
        return null;
    }

    private void handleAdDisplayed(JSONObject eventData, WebView webView) {
        int i = branchCounter + 79;
        branchState = i % 128;
        // Saved before sending so a later click on the same view can find it.
        viewData.put(webView, getAgent().copyJSONObject(eventData, true));
        sendEvent(EVENT_AD_DISPLAYED, buildEventData(eventData, Advertising.AdType.BANNER, findAppId(webView)));
        int i2 = branchCounter + 85;
        branchState = i2 % 128;
        if (i2 % 2 != 0) {
            // deliberately throws NullPointerException on this branch
            int length = ((Object[]) null).length;
        }
    }

    private void handleAdClicked(JSONObject eventData, WebView webView) {
        // A click with no earlier display on this view finds null and is sent with only its own
        // data.
        JSONObject databucket = viewData.get(webView);
        if (databucket != null) {
            int i = branchCounter + 59;
            branchState = i % 128;
            // Combines the saved display data with the click's data through copyJSONEntries.
            getAgent().copyJSONEntries(eventData, databucket);
            int i2 = branchState + 109;
            branchCounter = i2 % 128;
        }
        sendEvent(EVENT_AD_CLICKED, buildEventData(eventData, Advertising.AdType.BANNER, findAppId(webView)));
        int i = branchCounter + 113;
        branchState = i % 128;
        if (i % 2 != 0) {
            // deliberately throws ArithmeticException on this branch
            int trap = 15 / 0;
        }
    }

    // decodes an entry of the encrypted string table
    private static String decode(int length, char key, int offset) {
        int i = branchCounter + 29;
        branchState = i % 128;
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            // Each output char is table[offset + index] XOR (index * stringKey) XOR key, cut to 16
            // bits by the char cast; with key '\0' only the first two terms matter.
            chars[index] = (char) (int) (encryptedStrings[offset + index] ^ index * stringKey ^ key);
            index++;
            int i2 = branchState + 93;
            branchCounter = i2 % 128;
        }
        return new String(chars);
    }

    public static Class getAdWebViewClass() {
        Logger.d("Inneractive|SafeDK: Call> Lcom/inneractive/api/ads/sdk/TracebackInneractiveAds;->\u02ce()Ljava/lang/Class;");
        // When the SDK is disabled DexBridge supplies a placeholder Class instead of calling into
        // the SDK.
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return (Class) DexBridge.generateEmptyObject("Ljava/lang/Class;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive",
                "Lcom/inneractive/api/ads/sdk/TracebackInneractiveAds;->\u02ce()Ljava/lang/Class;");
        // The real lookup is timed between startMeasure and stopMeasure under the SDK's package
        // name.
        Class webViewClass = TracebackInneractiveAds.ˎ();
        instance.stopMeasure("Lcom/inneractive/api/ads/sdk/TracebackInneractiveAds;->\u02ce()Ljava/lang/Class;");
        return webViewClass;
    }

    static void initStrings() {
        // Assigns the table and multiplier that decode reads; both must be set before any decode
        // call.
        encryptedStrings = new char[]{};
        stringKey = 1417819203495336632L;
    }
}
