/*
 * Keeps the current Adjust attribution in static fields and forwards initialization, lifecycle
 * calls and event tracking to AdjustBridge. setAttribution replaces the fields and bumps a version
 * counter. update, called separately, compares that counter with the last one seen to notify the
 * listener, and it forwards any deep link stored by setDeepLink. getParams builds a cached JSON
 * object of the fields, using the same keys loadFrom reads back.
 */
package com.solvelix.wordstacks;

class TrackingInfo {
    static String network;
    static String campaign;
    static String adGroup;
    static String creative;
    static String trackerName;
    static String trackerToken;
    static String clickLabel;
    /**
     * Incremented by each applied attribution change.
     */
    static int version;
    static JsonObject cachedParams;
    static String deepLink;
    static boolean hasPendingLink;
    static String cachedId;
    static int lastVersion;
    /**
     * Set while setAttribution writes the fields, and update skips notification while it is true.
     */
    static boolean updating;
    static Sizeable listener;

    public static String getAdGroup() {
        return adGroup;
    }

    public static String getCachedId() {
        // An empty id counts as missing, so the bridge is asked again on each call until it
        // returns a non-empty value.
        if (cachedId == null || cachedId.length() == 0) {
            cachedId = AdjustBridge.getAdid();
        }
        return cachedId;
    }

    public static String getCampaign() {
        return campaign;
    }

    public static String getClickLabel() {
        return clickLabel;
    }

    public static String getCreative() {
        return creative;
    }

    public static String getNetwork() {
        return network;
    }

    public static String getTrackerName() {
        return trackerName;
    }

    public static String getTrackerToken() {
        return trackerToken;
    }

    public static int initialize(String appToken, boolean sandbox) {
        AdjustBridge.initialize(appToken, sandbox);
        EventLogger.logEvent("", "", "", "", "", "", "", false);
        return 0;
    }

    public static int loadFrom(JsonObject json) {
        // A null object leaves every field unchanged, and missing keys become empty strings rather
        // than null.
        if (json != null) {
            network = json.getString("network", "");
            campaign = json.getString("campaign", "");
            adGroup = json.getString("adGroup", "");
            creative = json.getString("creative", "");
            trackerName = json.getString("trackerName", "");
            trackerToken = json.getString("trackerToken", "");
            clickLabel = json.getString("clickLabel", "");
        }
        return 0;
    }

    public static int setAttribution(String newNetwork, String newCampaign, String newAdGroup,
            String newCreative, String newTrackerName, String newTrackerToken, String newClickLabel, boolean changed) {
        // When changed is false nothing is written and the version stays the same, so no
        // notification follows.
        if (!changed) {
            return 0;
        }
        updating = true;
        network = newNetwork;
        campaign = newCampaign;
        adGroup = newAdGroup;
        creative = newCreative;
        trackerName = newTrackerName;
        trackerToken = newTrackerToken;
        clickLabel = newClickLabel;
        version++;
        // Drops the cached object so the next getParams reflects the new fields.
        cachedParams = null;
        updating = false;
        return 0;
    }

    public static int setDeepLink(String link) {
        deepLink = link;
        hasPendingLink = true;
        return 0;
    }

    public static int refresh() {
        AdjustBridge.resume();
        return 0;
    }

    /** The attribution fields as GameSave stores them ("adjdt"); loadFrom reads them back. */
    public static JsonObject save() {
        // Returns the cached object itself, so callers share it until the next setAttribution.
        return getParams();
    }

    public static JsonObject getParams() {
        // Built once and then reused. Only setAttribution clears the cache, so loadFrom alone does
        // not change what this returns once the object exists.
        if (cachedParams == null) {
            JsonObject o = new JsonObject();
            o.reset();
            cachedParams = o;

            o.putString("network", network);
            cachedParams.putString("campaign", campaign);
            cachedParams.putString("adGroup", adGroup);
            cachedParams.putString("creative", creative);
            cachedParams.putString("trackerName", trackerName);
            cachedParams.putString("trackerToken", trackerToken);
            cachedParams.putString("clickLabel", clickLabel);
        }
        return cachedParams;
    }

    public static int setListener(Sizeable newListener) {
        listener = newListener;
        return 0;
    }

    public static int resume() {
        AdjustBridge.pause();
        return 0;
    }

    public static int trackEvent(String eventToken) {
        AdjustBridge.trackEvent(eventToken);
        return 0;
    }

    public static int trackRevenue(String eventToken, float amount, String currency) {
        AdjustBridge.trackRevenueEvent(eventToken, amount, currency);
        return 0;
    }

    public static int update() {
        // Notify the listener once for each attribution change.
        if ((!updating) && (version != lastVersion)) {
            lastVersion = version;
            Sizeable s = listener;
            if (s != null) {
                s.sendAdjustAttribution();
            }
        }
        // The flag is cleared before forwarding, so each stored link reaches appWillOpenUrl once.
        // A second setDeepLink before this runs replaces the first link.
        if (hasPendingLink) {
            hasPendingLink = false;
            String link = deepLink;
            AdjustBridge.appWillOpenUrl(link);
        }
        return 0;
    }
}
