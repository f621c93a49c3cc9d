/*
 * Gathers details about an ad spot from the ad SDK and packs them into JSON objects for the
 * connector's event reports. Every call into the SDK goes through one of the static safedk
 * wrappers, which log the call, return a default when DexBridge reports the SDK disabled, and
 * otherwise time the call with StartTimeStats. buildEventParams fills the object returned by
 * getAgent().copyJSONObject with a config id, the placement, ad and creative types, the display
 * type and connector versions, and it finds the config id by reflection once and keeps it in a
 * field. JSON keys come from decode, which reads the static table and key set by the static
 * initializer, so that initializer has to run before any decode call. The two static step counters
 * are rewritten as a side effect of most methods, and their parity picks branches in several of
 * them.
 */
package com.dralatec.traceback.integrations.inneractive;

import com.fyber.inneractive.sdk.config.IAConfigManager;
import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.ConnectorAdListener;
import com.dralatec.traceback.FieldDefinition;
import com.dralatec.traceback.FieldGetter;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.ObjectField;
import com.dralatec.traceback.ObjectFieldChecker;
import com.dralatec.traceback.DralatecConnector;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract, so only a concrete subclass can be instantiated; the connector, agent and event key
 * constants it uses come from ConnectorAdListener.
 */
abstract class InneractiveAdHelper extends ConnectorAdListener {
    // Key and character table used by decode(); filled by the static initializer.
    private static long xorKey;
    private static char[] encodedChars;
    // Control-flow counters updated throughout the class.
    private static int stepCount;
    private static int stepState = 1;
    /**
     * Null until the first buildEventParams call; if findConfigId returns null, the lookup is
     * tried again on the next call.
     */
    private String configId;

    static {
        // safedkStaticInit runs only when DexBridge reports the "com.dralatec" SDK enabled;
        // otherwise xorKey stays 0 and encodedChars stays null.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/integrations/inneractive/l;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/integrations/inneractive/l;-><clinit>()V");
            safedkStaticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/integrations/inneractive/l;-><clinit>()V");
        }
    }

    /**
     * The connector goes to ConnectorAdListener, and getConnector() later supplies its name,
     * versions and display name.
     */
    InneractiveAdHelper(DralatecConnector dralatecConnector) {
        super(dralatecConnector);
    }

    // Decodes a slice of the encoded character table.
    private static String decode(int length, int offset, char mask) {
        // Each output char i is encodedChars[offset + i] XOR (i * xorKey) XOR mask, cut to 16 bits
        // by the char cast. The start index depends on parity: with stepState = 1, step = 48 is
        // even, so decoding starts at 0; an odd step starts at 1 and leaves chars[0] as '\0'.
        int step = stepState + 47;
        stepCount = step % 128;
        char[] chars = new char[length];
        int index = step % 2 != 0 ? 1 : 0;
        while (index < length) {
            stepState = (stepCount + 67) % 128;
            chars[index] = (char) (encodedChars[offset + index] ^ index * xorKey ^ mask);
            index++;
            stepState = (stepCount + 65) % 128;
        }
        return new String(chars);
    }

    /**
     * Parses the text as a JSON object, takes the nested object under one decoded key and returns
     * its string under a second decoded key; a parse failure or a missing nested object gives
     * null.
     */
    private static String parseConfigId(String json) {
        JSONObject nested;
        try {
            nested = new JSONObject(json).optJSONObject(decode(3, 185, '\ua140').intern());
            if (nested == null) {
                return null;
            }
        } catch (JSONException e) {
            return null;
        }
        stepState = (stepCount + 125) % 128;
        // org.json's optString returns an empty string rather than null when the key is absent.
        String value = nested.optString(decode(2, 188, '\0').intern());
        stepState = (stepCount + 41) % 128;
        return value;
    }

    /**
     * Returns VIDEO only when the spot has ad content and that content reports a video ad; a null
     * spot, missing content or a disabled SDK gives HTML.
     */
    static Advertising.CreativeType getCreativeType(InneractiveAdSpot inneractiveAdSpot) {
        boolean hasContent;
        if (inneractiveAdSpot == null || safedkGetAdContent(inneractiveAdSpot) == null) {
            hasContent = false;
        } else {
            stepState = (stepCount + 103) % 128;
            hasContent = true;
        }
        if (hasContent) {
            // Parity picks the branch: with stepState = 1, step = 102 is even, so the else-if
            // branch tests for video.
            int step = stepState + 101;
            stepCount = step % 128;
            if (step % 2 != 0) {
                boolean isVideo = safedkIsVideoAd(safedkGetAdContent(inneractiveAdSpot));
                // Throws NullPointerException on this path.
                ((InneractiveAdHelper) null).superHashCode();
                if (isVideo) {
                    return Advertising.CreativeType.VIDEO;
                }
            } else if (safedkIsVideoAd(safedkGetAdContent(inneractiveAdSpot))) {
                return Advertising.CreativeType.VIDEO;
            }
        }
        // Both exits below return HTML; the parity test only moves the counters.
        Advertising.CreativeType creativeType = Advertising.CreativeType.HTML;
        int step = stepState + 85;
        stepCount = step % 128;
        if (step % 2 != 0) {
            // Throws NullPointerException on this path.
            int length = ((Object[]) null).length;
            return creativeType;
        }
        return creativeType;
    }

    /**
     * Returns null for a null spot or when there is no ad content, which also happens when the SDK
     * is disabled because the wrapper then returns null.
     */
    final JSONObject buildClickThroughJson(InneractiveAdSpot inneractiveAdSpot) {
        boolean hasContent = false;
        if (inneractiveAdSpot != null) {
            stepState = (stepCount + 3) % 128;
            if (safedkGetAdContent(inneractiveAdSpot) != null) {
                stepCount = (stepState + 109) % 128;
                hasContent = true;
            }
        }
        if (!hasContent) {
            stepState = (stepCount + 3) % 128;
        }
        if (hasContent) {
            JSONObject jsonObject = new JSONObject();
            try {
                // A JSONException here is swallowed, so the caller gets an empty object instead of
                // null.
                jsonObject.put(EVENT_KEY_DESTINATION_URL, safedkGetClickThroughUrl(safedkGetAdContent(inneractiveAdSpot)));
            } catch (JSONException e) {
            }
            return jsonObject;
        }
        return null;
    }

    final JSONObject buildEventParams(JSONObject jsonObject, Advertising.AdType adType, String placement, Advertising.CreativeType creativeType, UnitDisplayType unitDisplayType) {
        stepState = (stepCount + 125) % 128;
        // The config id is found lazily, so the reflection in findConfigId runs at most once per
        // instance after it succeeds.
        if (this.configId == null) {
            stepCount = (stepState + 57) % 128;
            this.configId = findConfigId();
        }
        // All fields below are written into the object returned by copyJSONObject, and that object
        // is what this method returns.
        JSONObject eventParams = getAgent().copyJSONObject(jsonObject);
        try {
            eventParams.put(decode(7, 0, '\0').intern(), this.configId);
            eventParams.put(decode(8, 7, '\0').intern(), placement);
            String adTypeKey = EVENT_KEY_AD_TYPE;
            Object creativeValue = null;
            // A null adType puts null, and org.json removes the key rather than storing a null.
            eventParams.put(adTypeKey, adType != null ? Integer.valueOf(adType.getValue()) : null);
            String creativeTypeKey = EVENT_KEY_CREATIVE_TYPE;
            if (creativeType != null) {
                stepState = (stepCount + 91) % 128;
                creativeValue = Integer.valueOf(creativeType.getValue());
            }
            eventParams.put(creativeTypeKey, creativeValue);
            String displayTypeKey = decode(6, 15, '\0').intern();
            // When the SDK is disabled, the wrapper returns DexBridge's generated empty string
            // rather than the display type name.
            eventParams.put(displayTypeKey, unitDisplayType != null ? safedkUnitDisplayTypeToString(unitDisplayType) : null);
            eventParams.put(EVENT_KEY_INTEGRATION, getConnector().getConnectorName());
            eventParams.put(EVENT_KEY_IV, getConnector().getConnectorVersion());
            eventParams.put(EVENT_KEY_SIV, getConnector().getSdkVersion());
        } catch (JSONException e) {
            // On a JSON failure the error is logged and the partly filled object is still
            // returned.
            LogUtils.LogError(decode(30, 21, '\0').intern(), decode(27, 51, '\u442b').intern() + e.getLocalizedMessage());
        }
        return eventParams;
    }

    /**
     * Builds a fresh object with the two given strings under decoded keys, the script from
     * getWebViewJs() and a true flag.
     */
    final JSONObject buildWebViewEvent(String first, String second) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decode(14, 78, '\0').intern(), first);
            jsonObject.put(decode(14, 92, '\0').intern(), second);
            jsonObject.put(decode(10, 106, '\u456c').intern(), getWebViewJs());
            jsonObject.put(decode(16, 116, '\u4a3f').intern(), true);
        } catch (JSONException e) {
            LogUtils.LogError(decode(30, 21, '\0').intern(), decode(29, 132, '\0').intern() + e + decode(3, 161, '\0').intern() + e.getLocalizedMessage());
            // Returns early on failure with whatever entries were already put, and skips the
            // counter update below.
            return jsonObject;
        }
        stepCount = (stepState + 107) % 128;
        return jsonObject;
    }

    /**
     * Parity of stepCount + 59 picks the branch: with stepCount = 0, step = 59 is odd, so the list
     * holds the single decoded name that findDisplayTypeField also passes as its filter.
     * Arrays.asList gives a fixed-size list.
     */
    protected static List<String> getFieldNameFilters() {
        int step = stepCount + 59;
        stepState = step % 128;
        String[] names;
        if (step % 2 == 0) {
            // Throws ArrayIndexOutOfBoundsException on this path.
            names = new String[0];
            names[1] = decode(109, 26836, '\u8490').intern();
        } else {
            names = new String[]{decode(22, 217, '\u8490').intern()};
        }
        return Arrays.asList(names);
    }

    /**
     * Returns null for a null spot or missing ad content; otherwise it searches the spot's fields
     * for a UnitDisplayType value.
     */
    final UnitDisplayType getDisplayType(InneractiveAdSpot inneractiveAdSpot) {
        int step = stepState + 23;
        stepCount = step % 128;
        boolean hasContent = false;
        if (step % 2 != 0) {
            // Throws NullPointerException on this path.
            int length = ((Object[]) null).length;
        }
        if (inneractiveAdSpot != null && safedkGetAdContent(inneractiveAdSpot) != null) {
            // hasContent is set only when contentStep is odd: with stepCount = 4, contentStep =
            // 15, so the lookup runs.
            int contentStep = stepCount + 11;
            stepState = contentStep % 128;
            if (contentStep % 2 != 0) {
                hasContent = true;
            }
            stepCount = (stepState + 91) % 128;
        }
        if (hasContent) {
            return findDisplayTypeField(inneractiveAdSpot);
        }
        return null;
    }

    /**
     * Reads the click URL, or an empty string if it is absent; a URL that matches the first
     * decoded regex set is rejected at once.
     */
    final boolean isClickUrlAllowed(JSONObject jsonObject) {
        stepCount = (stepState + 35) % 128;
        String clickUrl = jsonObject.optString(EVENT_KEY_CLICK_URL);
        if (!matchesOneFromRegexJson(clickUrl, decode(6, 239, '\u963e').intern())) {
            int step = stepCount + 75;
            stepState = step % 128;
            // Only when the first set does not match is the second set tried, and the set used
            // depends on the parity of step; a match there is the only way to return true.
            if (step % 2 == 0 ? matchesOneFromRegexJson(clickUrl, decode(5, 23666, '\0').intern())
                    : matchesOneFromRegexJson(clickUrl, decode(3, 245, '\0').intern())) {
                return true;
            }
        }
        stepState = (stepCount + 21) % 128;
        return false;
    }

    /**
     * Hands the search to the agent with a checker and a field source; any exception is reported
     * through sendErrorForIntegration and null is returned.
     */
    private UnitDisplayType findDisplayTypeField(Object target) {
        try {
            ObjectField objectField = getAgent().getObjectField(target, new ObjectFieldChecker() {
                @Override
                public final boolean check(ObjectField candidate) {
                    // Accepts a field whose declared type is UnitDisplayType or a subtype and
                    // whose current value is not null.
                    return UnitDisplayType.class.isAssignableFrom(candidate.getField().getType()) && candidate.getValue() != null;
                }
            }, new FieldGetter() {
                @Override
                public final Field[] get(Object owner) {
                    // Each object visited in the search supplies its fields through the agent's
                    // getFields(owner, true).
                    return InneractiveAdHelper.this.getAgent().getFields(owner, true);
                }
            }, Arrays.asList(new String[]{decode(22, 217, '\u8490').intern()}), 3);
            if (objectField != null) {
                stepState = (stepCount + 45) % 128;
                return (UnitDisplayType) objectField.getValue();
            }
        } catch (Exception e) {
            getAgent().sendErrorForIntegration(decode(30, 21, '\0').intern(), decode(27, 190, '\uaff8').intern(), getConnector().getConnectorDisplayName(), e);
        }
        stepState = (stepCount + 59) % 128;
        return null;
    }

    // Reads the private String fields of IAConfigManager and parses the first one that matches the expected delimiters.
    private String findConfigId() {
        try {
            // Finds a field of type IAConfigManager on that class; get(null) reads it as a static
            // field, so a null value ends the search.
            FieldDefinition managerDefinition = getAgent().createFieldDefBuilder().setTypeToFind(IAConfigManager.class).build();
            IAConfigManager configManager = (IAConfigManager) getAgent().getField(IAConfigManager.class, managerDefinition).get(null);
            if (configManager == null) {
                return null;
            }
            stepState = (stepCount + 95) % 128;
            // The modifier value 2 is java.lang.reflect.Modifier.PRIVATE, so only private String
            // fields are listed.
            FieldDefinition stringDefinition = getAgent().createFieldDefBuilder().setTypeToFind(String.class).addModifiersToInclude(2).build();
            Iterator<?> iterator = getAgent().getFields(IAConfigManager.class, stringDefinition).iterator();
            while (iterator.hasNext()) {
                stepState = (stepCount + 47) % 128;
                String value = (String) ((Field) iterator.next()).get(configManager);
                if (value == null) {
                    continue;
                }
                int startStep = stepState + 119;
                stepCount = startStep % 128;
                // Only values that start with the decoded prefix character go on to the suffix
                // test.
                if (!(startStep % 2 != 0 ? value.startsWith(decode(1, 5586, '\0').intern()) : value.startsWith(decode(1, 164, '\0').intern()))) {
                    continue;
                }
                int endStep = stepState + 87;
                stepCount = endStep % 128;
                // The first value that also ends with the decoded suffix character is parsed and
                // returned, even when parseConfigId yields null; if no field passes both tests,
                // the result is null.
                if (endStep % 2 != 0 ? value.endsWith(decode(1, 7413, '\0').intern()) : value.endsWith(decode(1, 165, '\0').intern())) {
                    return parseConfigId(value);
                }
            }
            return null;
        } catch (Exception e) {
            // Reflection or cast failures are reported with the connector's display name, and null
            // is returned, so buildEventParams tries again on its next call.
            getAgent().sendErrorForIntegration(decode(30, 21, '\0').intern(), decode(19, 166, '\uc16f').intern(), getConnector().getConnectorDisplayName(), e);
            return null;
        }
    }

    /**
     * Returns null when the SDK is disabled; otherwise it calls getAdContent inside a timing
     * measure. Callers in this class check the spot for null first, since a null spot fails at the
     * call.
     */
    public static com.fyber.inneractive.sdk.c.f safedkGetAdContent(InneractiveAdSpot inneractiveAdSpot) {
        Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;->getAdContent()Lcom/fyber/inneractive/sdk/c/f;");
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;->getAdContent()Lcom/fyber/inneractive/sdk/c/f;");
        com.fyber.inneractive.sdk.c.f adContent = inneractiveAdSpot.getAdContent();
        instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;->getAdContent()Lcom/fyber/inneractive/sdk/c/f;");
        return adContent;
    }

    /**
     * When the SDK is disabled, it returns DexBridge's generated empty String instead of calling
     * toString.
     */
    public static String safedkUnitDisplayTypeToString(UnitDisplayType unitDisplayType) {
        Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/config/enums/UnitDisplayType;->toString()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/config/enums/UnitDisplayType;->toString()Ljava/lang/String;");
        String displayTypeName = unitDisplayType.toString();
        instance.stopMeasure("Lcom/fyber/inneractive/sdk/config/enums/UnitDisplayType;->toString()Ljava/lang/String;");
        return displayTypeName;
    }

    /**
     * Same pattern as the other wrappers: an empty generated String when disabled, otherwise the
     * content's click-through URL, timed.
     */
    public static String safedkGetClickThroughUrl(com.fyber.inneractive.sdk.c.f adContent) {
        Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/c/f;->getClickThroughUrl()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/c/f;->getClickThroughUrl()Ljava/lang/String;");
        String clickThroughUrl = adContent.getClickThroughUrl();
        instance.stopMeasure("Lcom/fyber/inneractive/sdk/c/f;->getClickThroughUrl()Ljava/lang/String;");
        return clickThroughUrl;
    }

    /**
     * Returns false when the SDK is disabled, which makes getCreativeType report HTML.
     */
    public static boolean safedkIsVideoAd(com.fyber.inneractive.sdk.c.f adContent) {
        Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/c/f;->isVideoAd()Z");
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/c/f;->isVideoAd()Z");
        boolean isVideoAd = adContent.isVideoAd();
        instance.stopMeasure("Lcom/fyber/inneractive/sdk/c/f;->isVideoAd()Z");
        return isVideoAd;
    }

    /**
     * Sets the table and key that decode reads; the static initializer is the only caller shown.
     */
    static void safedkStaticInit() {
        encodedChars = new char[]{};
        xorKey = 7172614543348966028L;
    }

    /**
     * Calls ConnectorAdListener's hashCode directly, bypassing any override in subclasses.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
