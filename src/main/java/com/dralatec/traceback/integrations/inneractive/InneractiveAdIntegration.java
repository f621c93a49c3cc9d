package com.dralatec.traceback.integrations.inneractive;

import android.app.Activity;
import android.webkit.WebView;

import com.fyber.inneractive.sdk.R;
import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.ui.IAmraidWebView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.FieldGetter;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.ObjectField;
import com.dralatec.traceback.ObjectFieldChecker;
import com.dralatec.traceback.DralatecConnector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InneractiveAdIntegration extends InneractiveAdHelper {
    private Map<WebView, JSONObject> viewExtras = new WeakHashMap<>();
    private static int cursor = 0;
    private static int phase = 1;
    private static long decodeKey;
    private static char[] decodeTable;

    static void safedk_k_clinit_b0f0903faca79c7d802a63194c57048a() {
        decodeTable = new char[]{};
        decodeKey = 3259911579032275116L;
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/integrations/inneractive/k;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats.getInstance().startMeasure("com.dralatec", "Lcom/dralatec/traceback/integrations/inneractive/k;-><clinit>()V");
            safedk_k_clinit_b0f0903faca79c7d802a63194c57048a();
            StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/integrations/inneractive/k;-><clinit>()V");
        }
    }

    @Override
    public final void setupListeners() {
        int i = cursor + 75;
        phase = i % 128;
        try {
            setupViewListeners(buildParams(IAmraidWebView.class.getName(), null));
        } catch (NoClassDefFoundError e) {
            List<Integer> varIds = new ArrayList<>();
            varIds.add(safedk_getSField_I_inneractive_webview_mraid_d7a979fc9db5405aba1a797cd87ecf3d());

            setupViewListeners(buildParams(WebView.class.getName(), new JSONArray(varIds)));
            return;
        }
        int i2 = cursor + 23;
        phase = i2 % 128;
        if (i2 % 2 == 0) {
            ((InneractiveAdIntegration) null).superHashCode();
        }
    }

    @Override
    final public void register() {

        registerForEvent(EVENT_INTG_AD_DISPLAYED + (decryptString(1, 0, '\u0000').intern()) + (decryptString(19, 1, '\u6357').intern()), new LocalEvent() {
            @Override
            public final void onEvent(JSONObject data, Object... params) {
                JSONObject orgData = data;
                WebView view = (WebView) getParam(0, params);
                Activity activity = (Activity) getParam(1, params);
                if (!(activity instanceof InneractiveFullscreenAdActivity)) {
                    int i = phase + 65;
                    cursor = i % 128;
                    InneractiveAdSpot spot = findAdSpot(view);
                    // A spot without a processed request is skipped; a missing spot is still reported
                    if (spot == null || safedk_InneractiveAdSpot_getCurrentProcessedRequest_1f649632e42391defce390f4ff08c27a(spot) != null) {
                        if (!getAgent().hasImpExtra(orgData)) {
                            JSONObject impExtras = buildClickThroughJson(spot);
                            getAgent().copyJSONEntries(orgData, impExtras);
                        }

                        viewExtras.put(view, getAgent().copyJSONObject(orgData, true));

                        String spotId = null;
                        if (spot != null) {
                            int i2 = phase + 17;
                            cursor = i2 % 128;
                            InneractiveAdRequest request = safedk_InneractiveAdSpot_getCurrentProcessedRequest_1f649632e42391defce390f4ff08c27a(spot);
                            if (request != null) {
                                spotId = safedk_InneractiveAdRequest_getSpotId_6cc80ea09d109bd7ca6f9b4ff5120a60(request);
                            }
                        }

                        sendEvent(EVENT_AD_DISPLAYED,
                                buildEventParams(orgData, Advertising.AdType.BANNER, spotId, getCreativeType(spot), getDisplayType(spot)));
                    }
                }
            }
        });

        registerForEvent(EVENT_INTG_AD_CLICKED + (decryptString(1, 0, '\u0000').intern()) + (decryptString(19, 1, '\u6357').intern()), new LocalEvent() {
            @Override
            public final void onEvent(JSONObject data, Object... params) {
                JSONObject orgData = data;
                WebView view = (WebView) getParam(0, params);
                Activity activity = (Activity) getParam(2, params);
                int i = cursor + 97;
                phase = i % 128;
                boolean isFullscreen = activity instanceof InneractiveFullscreenAdActivity;
                if (i % 2 == 0) {
                    ((InneractiveAdIntegration) null).superHashCode();
                }
                if (!isFullscreen) {
                    int i2 = cursor + 7;
                    phase = i2 % 128;
                    if (isClickUrlAllowed(orgData)) {
                        int i3 = cursor + 9;
                        phase = i3 % 128;
                        InneractiveAdSpot spot = findAdSpot(view);
                        if (i3 % 2 == 0) {
                            int length = ((Object[]) null).length;
                        }
                        if (spot == null || safedk_InneractiveAdSpot_getCurrentProcessedRequest_1f649632e42391defce390f4ff08c27a(spot) != null) {
                            int i4 = cursor + 67;
                            phase = i4 % 128;
                            JSONObject displayExtras = viewExtras.get(view);
                            if (i4 % 2 == 0) {
                                int zero = 34 / 0;
                            }
                            if (displayExtras != null) {
                                int i5 = phase + 33;
                                cursor = i5 % 128;

                                getAgent().copyJSONEntries(orgData, displayExtras);
                            }

                            String spotId = null;
                            if (spot != null) {
                                InneractiveAdRequest request = safedk_InneractiveAdSpot_getCurrentProcessedRequest_1f649632e42391defce390f4ff08c27a(spot);
                                if (request != null) {
                                    int i6 = cursor + 5;
                                    phase = i6 % 128;
                                    spotId = safedk_InneractiveAdRequest_getSpotId_6cc80ea09d109bd7ca6f9b4ff5120a60(request);
                                    if (i6 % 2 == 0) {
                                        int length = ((Object[]) null).length;
                                    }
                                }
                            }
                            sendEvent(EVENT_AD_CLICKED, buildEventParams(orgData, Advertising.AdType.BANNER, spotId, getCreativeType(spot), getDisplayType(spot)));
                        }
                    }
                }
            }
        });
        int i = cursor + 13;
        phase = i % 128;
        if (i % 2 == 0) {
            int zero = 21 / 0;
        }
    }

    @Override
    final public void destroy() {
        int i = phase + 97;
        cursor = i % 128;
        try {
            removeViewListeners(buildParams(IAmraidWebView.class.getName(), null));
        } catch (NoClassDefFoundError e) {
            List<Integer> varIds = new ArrayList<>();
            varIds.add(safedk_getSField_I_inneractive_webview_mraid_d7a979fc9db5405aba1a797cd87ecf3d());

            removeViewListeners(buildParams(WebView.class.getName(), new JSONArray(varIds)));
            return;
        }
        int i2 = phase + 31;
        cursor = i2 % 128;
        if (i2 % 2 == 0) {
            return;
        }
        ((InneractiveAdIntegration) null).superHashCode();
    }

    private JSONObject buildParams(String viewClassName, JSONArray activities) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put(decryptString(15, 20, '\u4563').intern(), viewClassName);
            jsonParams.put(decryptString(7, 35, '\u0000').intern(), activities);
            jsonParams.put(decryptString(13, 42, '\u5759').intern(), decryptString(21, 55, '\u4d5c').intern());
            jsonParams.put(decryptString(14, 76, '\ub98a').intern(), decryptString(19, 1, '\u6357').intern());
            jsonParams.put(decryptString(16, 90, '\u029f').intern(), true);
            jsonParams.put(decryptString(10, 106, '\u45e8').intern(), getWebViewJs());
            String clickImmuneKey = decryptString(18, 116, '\u0000').intern();
            List<String> clickImmuneClasses = new ArrayList<>();
            clickImmuneClasses.add(InneractiveFullscreenAdActivity.class.getName());
            jsonParams.put(clickImmuneKey, new JSONArray(clickImmuneClasses));
        } catch (JSONException e) {
            LogUtils.LogError(decryptString(34, 134, '\u0000').intern(), (decryptString(29, 168, '\u0000').intern()) + e + (decryptString(3, 197, '\u0000').intern()) + e.getLocalizedMessage());
            return jsonParams;
        }
        int i = phase + 25;
        cursor = i % 128;
        return jsonParams;
    }

    private InneractiveAdSpot findAdSpot(WebView webView) {
        ObjectFieldChecker checker = new ObjectFieldChecker() {
            @Override
            public boolean check(ObjectField field) {
                boolean found = (InneractiveAdViewUnitController.class.isAssignableFrom(field.getField().getType())
                        && ((field.getValue()) != null) ? true : false);
                return found;
            }
        };
        ObjectField controllerField =
                getAgent().getObjectField(webView, checker, new FieldGetter() {
                    @Override
                    public Field[] get(Object object) {
                        return getAgent().getFields(object, true);
                    }
                }, getFieldNameFilters(), 4);

        if ((controllerField != null)) {
            int i = cursor + 95;
            phase = i % 128;
            InneractiveAdViewUnitController spotController = (
                    InneractiveAdViewUnitController) controllerField.getValue();

            if ((spotController != null ? true : false)) {
                int i2 = cursor + 83;
                phase = i2 % 128;
                if (i2 % 2 == 0) {
                    InneractiveAdSpot spot = safedk_InneractiveAdViewUnitController_getAdSpot_06a976570b14963309d20166a2eb6e95(spotController);
                    int length = ((Object[]) null).length;
                    return spot;
                }
                return safedk_InneractiveAdViewUnitController_getAdSpot_06a976570b14963309d20166a2eb6e95(spotController);
            }
        }

        return null;
    }

    // Decodes an obfuscated string from the character table
    private static String decryptString(int size, int offset, char start) {
        int i2 = phase + 3;
        cursor = i2 % 128;
        char[] characters = new char[size];
        for (int i = 0; i < size; ++i) {
            int i5 = phase + 69;
            cursor = i5 % 128;
            characters[i] = (char) ((int) decodeTable[i + offset]
                    ^ (decodeKey) * i ^ start);
        }

        return new String(characters);
    }

    public static String safedk_InneractiveAdRequest_getSpotId_6cc80ea09d109bd7ca6f9b4ff5120a60(InneractiveAdRequest inneractiveAdRequest) {
        Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveAdRequest;->getSpotId()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/external/InneractiveAdRequest;->getSpotId()Ljava/lang/String;");
        String spotId = inneractiveAdRequest.getSpotId();
        StartTimeStats.getInstance().stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveAdRequest;->getSpotId()Ljava/lang/String;");
        return spotId;
    }

    public static InneractiveAdRequest safedk_InneractiveAdSpot_getCurrentProcessedRequest_1f649632e42391defce390f4ff08c27a(InneractiveAdSpot inneractiveAdSpot) {
        Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;->getCurrentProcessedRequest()Lcom/fyber/inneractive/sdk/external/InneractiveAdRequest;");
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return (InneractiveAdRequest) DexBridge.generateEmptyObject("Lcom/fyber/inneractive/sdk/external/InneractiveAdRequest;");
        }
        StartTimeStats.getInstance().startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;->getCurrentProcessedRequest()Lcom/fyber/inneractive/sdk/external/InneractiveAdRequest;");
        InneractiveAdRequest currentProcessedRequest = inneractiveAdSpot.getCurrentProcessedRequest();
        StartTimeStats.getInstance().stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;->getCurrentProcessedRequest()Lcom/fyber/inneractive/sdk/external/InneractiveAdRequest;");
        return currentProcessedRequest;
    }

    public static InneractiveAdSpot safedk_InneractiveAdViewUnitController_getAdSpot_06a976570b14963309d20166a2eb6e95(InneractiveAdViewUnitController inneractiveAdViewUnitController) {
        Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveAdViewUnitController;->getAdSpot()Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;");
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/external/InneractiveAdViewUnitController;->getAdSpot()Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;");
        InneractiveAdSpot adSpot = inneractiveAdViewUnitController.getAdSpot();
        StartTimeStats.getInstance().stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveAdViewUnitController;->getAdSpot()Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;");
        return adSpot;
    }

    public static int safedk_getSField_I_inneractive_webview_mraid_d7a979fc9db5405aba1a797cd87ecf3d() {
        Logger.d("Inneractive|SafeDK: SField> Lcom/fyber/inneractive/sdk/R$id;->inneractive_webview_mraid:I");
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return 0;
        }
        StartTimeStats.getInstance().startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/R$id;->inneractive_webview_mraid:I");
        int i = R.id.inneractive_webview_mraid;
        StartTimeStats.getInstance().stopMeasure("Lcom/fyber/inneractive/sdk/R$id;->inneractive_webview_mraid:I");
        return i;
    }

    // Called on a null instance to raise a NullPointerException
    private int superHashCode() {
        return super.hashCode();
    }

    InneractiveAdIntegration(DralatecConnector dralatec) {
        super(dralatec);
    }
}
