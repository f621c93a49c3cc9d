package com.dralatec.traceback.integrations.inneractive;

import android.text.TextUtils;
import android.view.View;

import com.inneractive.api.ads.sdk.InneractiveInterstitialAdActivity;
import com.inneractive.api.ads.sdk.InneractiveInterstitialView;
import com.inneractive.api.ads.sdk.TracebackInneractiveAds;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.FieldDefinition;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.DralatecConnector;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Modifier;

final class InneractiveInterstitialIntegration
        extends AbstractAdIntegration {

    private static char[] lookupTable;
    private static char mixKey = '\u0006';

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/integrations/inneractive/m;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/integrations/inneractive/m;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/integrations/inneractive/m;-><clinit>()V");
        }
    }

    private String adId;
    private JSONObject extraData;

    InneractiveInterstitialIntegration(DralatecConnector connector) {
        super(connector);
    }

    @Override
    public void setupListeners() {
        setupActivityListener(activityKey(InneractiveInterstitialAdActivity.class.getName(),
                decodeString(23, (byte) 102, "").intern()));
    }

    @Override
    public void register() {
        registerForEvent(EVENT_INTG_AD_DISPLAYED + decodeString(1, (byte) 47, "").intern()
                + decodeString(23, (byte) 102, "").intern(), new LocalEvent() {
            @Override
            public void onEvent(JSONObject json, Object... args) {
                InneractiveInterstitialAdActivity act = (InneractiveInterstitialAdActivity)
                        getParam(1, args);
                postOnMainThread(new InterstitialListenerTask(InneractiveInterstitialIntegration.this));
                InneractiveInterstitialView view = getInterstitialView();
                adId = view != null ? getViewIdentifier(view) : null;
                setCurrentJson(json);
                sendEvent(EVENT_AD_DISPLAYED,
                        buildEventData(json, Advertising.AdType.INTERSTITIAL, adId));
                FieldDefinition fd = getAgent().createFieldDefBuilder()
                        .setTypeToFind(Object.class)
                        .build();
                Object mViewObj = getObject(InneractiveInterstitialAdActivity.class, act, fd);
                if (mViewObj == null) {
                    // building click data
                    JSONObject clickData = buildClickData(act);
                    if (clickData != null) {
                        JSONObject currentJson = getCurrentJson();
                        getAgent().copyJSONEntries(currentJson, clickData);
                        sendImpressionExtra(currentJson);
                    }
                }
            }
        });

        registerForEvent(EVENT_INTG_AD_DISPLAYED_EXTRA + decodeString(1, (byte) 47, "").intern()
                + decodeString(23, (byte) 102, "").intern(), new LocalEvent() {
            @Override
            public void onEvent(JSONObject json, Object... args) {
                sendImpressionExtra(json);
            }
        });

        registerForEvent(EVENT_INTG_AD_CLOSED + decodeString(1, (byte) 47, "").intern()
                + decodeString(23, (byte) 102, "").intern(), new LocalEvent() {
            @Override
            public void onEvent(JSONObject json, Object... args) {
                if (extraData != null) {
                    getAgent().copyJSONEntries(json, extraData);
                }
                sendEvent(EVENT_AD_CLOSED,
                        buildEventData(json, Advertising.AdType.INTERSTITIAL, adId));
            }
        });
    }

    @Override
    public void destroy() {
        removeActivityListener(activityKey(InneractiveInterstitialAdActivity.class.getName(),
                decodeString(23, (byte) 102, "").intern()));
    }

    private void sendImpressionExtra(JSONObject json) {
        extraData = getAgent().copyJSONObject(json, true);
        sendEvent(EVENT_IMP_EXTRA, buildEventData(getAgent().copyJSONObject(extraData),
                Advertising.AdType.INTERSTITIAL, adId));
    }

    InneractiveInterstitialView getInterstitialView() {
        InneractiveInterstitialView interstitialView;

        com.inneractive.api.ads.sdk.k.a adData = InneractiveInterstitialAdActivity.getActiveAdListener();

        try {
            interstitialView = (InneractiveInterstitialView) getAgent()
                    .getFirstFieldOfType(adData.getClass(), Object.class, false, 0, 8).get(adData);
        } catch (IllegalAccessException e) {
            getAgent().sendErrorForIntegration(
                    decodeString(40, (byte) 67, "").intern(),
                    decodeString(43, (byte) 45, "").intern(),
                    getConnector().getConnectorDisplayName(),
                    e
            );
            return null;
        }
        return interstitialView;
    }

    // Decodes character pairs through the lookup grid; equal pairs and an odd last character are only shifted by key
    private static String decodeString(int length, byte key, String encoded) {
        char[] input = encoded != null ? encoded.toCharArray() : null;
        char[] table = lookupTable;
        char gridKey = mixKey;
        char[] output = new char[length];

        if (length % 2 != 0) {
            length--;
            output[length] = (char) (input[length] - key);
        }

        if (length > 1) {
            for (int i = 0; i < length; i += 2) {
                char first = input[i];
                char second = input[i + 1];
                if (first == second) {
                    output[i] = (char) (first - key);
                    output[i + 1] = (char) (second - key);
                } else {
                    int firstRow = CharGrid.rowOf(first, gridKey);
                    int firstColumn = CharGrid.columnOf(first, gridKey);
                    int secondRow = CharGrid.rowOf(second, gridKey);
                    int secondColumn = CharGrid.columnOf(second, gridKey);
                    if (firstColumn != secondColumn) {
                        if (firstRow == secondRow) {
                            int firstNextColumn = CharGrid.nextIndex(firstColumn, gridKey);
                            int secondNextColumn = CharGrid.nextIndex(secondColumn, gridKey);
                            output[i] = table[CharGrid.cellIndex(firstRow, firstNextColumn, gridKey)];
                            output[i + 1] = table[CharGrid.cellIndex(secondRow, secondNextColumn, gridKey)];
                        } else {
                            output[i] = table[CharGrid.cellIndex(firstRow, secondColumn, gridKey)];
                            output[i + 1] = table[CharGrid.cellIndex(secondRow, firstColumn, gridKey)];
                        }
                    } else {
                        int firstNextRow = CharGrid.nextIndex(firstRow, gridKey);
                        int secondNextRow = CharGrid.nextIndex(secondRow, gridKey);
                        output[i] = table[CharGrid.cellIndex(firstNextRow, firstColumn, gridKey)];
                        output[i + 1] = table[CharGrid.cellIndex(secondNextRow, secondColumn, gridKey)];
                    }
                }
            }
        }

        return new String(output);
    }

    // Wraps the view's original interstitial listener
    final class ListenerWrapper implements InneractiveInterstitialView.InneractiveInterstitialAdListener {
        private InneractiveInterstitialView.InneractiveInterstitialAdListener wrappedListener;

        ListenerWrapper(InneractiveInterstitialView.InneractiveInterstitialAdListener wrappedListener) {
            super();
            this.wrappedListener = wrappedListener;
        }
    }

    private JSONObject buildClickData(InneractiveInterstitialAdActivity origin) {
        FieldDefinition fd = getAgent().createFieldDefBuilder()
                .setTypeToFind(View.OnClickListener.class)
                .searchForExactType(false)
                .build();
        Object adViewObj =  getObject(InneractiveInterstitialAdActivity.class, origin, fd);
        if (adViewObj == null) {
            return null;
        }

        fd = getAgent().createFieldDefBuilder()
                .setTypeToFind(String.class)
                .addModifiersToInclude(Modifier.PRIVATE)
                .searchInSuperclass(true)
                .build();
        String destinationUrl = (String) getObject(adViewObj.getClass(), adViewObj, fd);
        if (TextUtils.isEmpty(destinationUrl)) {
            return null;
        }

        JSONObject clickData;
        try {
            clickData = new JSONObject();
            clickData.put(EVENT_KEY_DESTINATION_URL, destinationUrl);
            clickData.put(EVENT_KEY_BID_PRICE, getAgent().getQueryParameter(destinationUrl,
                    decodeString(3, (byte) 65, "").intern()));
        } catch (JSONException e) {
            clickData = null;
        }

        return clickData;
    }

    public static String getViewIdentifier(InneractiveInterstitialView view) {
        Logger.d("Inneractive|SafeDK: Call> Lcom/inneractive/api/ads/sdk/TracebackInneractiveAds;->\u02cf(Lcom/inneractive/api/ads/sdk/InneractiveInterstitialView;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive",
                "Lcom/inneractive/api/ads/sdk/TracebackInneractiveAds;->\u02cf(Lcom/inneractive/api/ads/sdk/InneractiveInterstitialView;)Ljava/lang/String;");
        String identifier = TracebackInneractiveAds.ˏ(view);
        instance.stopMeasure("Lcom/inneractive/api/ads/sdk/TracebackInneractiveAds;->\u02cf(Lcom/inneractive/api/ads/sdk/InneractiveInterstitialView;)Ljava/lang/String;");
        return identifier;
    }

    static void initStaticFields() {
        lookupTable = new char[]{};
    }
}
